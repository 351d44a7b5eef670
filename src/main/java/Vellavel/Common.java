/*
 * Static helpers shared across the program: one shared Random for picking bounded values, and two
 * separate call counters that each report true once every N calls.
 */
package Vellavel;

import java.util.Random;

public final class Common {
	public static Random random = new Random();

	public static int getRandom(int num) {
		// The remainder lies between -(num-1) and num-1, and abs folds it into 0..num-1; for
		// example -7 % 5 is -2, which becomes 2.
		return Math.abs(random.nextInt() % num);
	}

	static int timeCount = 0;

	public static boolean SleepTime(int time) {
		timeCount++;
		// With time 3, calls one and two return false and call three resets the counter and
		// returns true.
		if (timeCount >= time) {
			timeCount = 0;
			return true;
		}
		return false;
	}

	static int timeCount2 = 0;

	/**
	 * Keeps its own counter, so calls here do not move SleepTime's count.
	 */
	public static boolean UpDateTime(int time) {
		timeCount2++;
		if (timeCount2 >= time) {
			timeCount2 = 0;
			return true;
		}
		return false;
	}
}
