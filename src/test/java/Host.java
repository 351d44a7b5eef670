import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game in MicroEmulator's headless host, in the test's JVM, and drives it.
class Host {
    static cMIDlet midlet;

    static void start() {
        // The system class loader makes the MIDlet's classes the same ones the test reads, so
        // their statics can be checked from here.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "cMIDlet"});
        midlet = cMIDlet.instance;
        assertNotNull("the MIDlet started", cMIDlet.game);
    }

    // a key pressed and released on the phone, through the emulator's event thread
    static void key(int code) {
        DisplayAccess d = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        d.keyPressed(code);
        d.keyReleased(code);
    }

    static void waitFor(String what, BooleanSupplier c) {
        // Polls every 10 ms for up to 10 s, then fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    // stops the frame thread: the test then runs the frames itself, one by one
    static void stopFrameThread() throws InterruptedException {
        // Keep the thread before quitting so join() can wait it out, and no frame then runs
        // alongside the test's own frames.
        Thread t = Game.s_thread;
        Game.quitApp();
        t.join();
    }

    // starts the game and takes over its frames, at the menu
    static void play() throws InterruptedException {
        start();
        stopFrameThread();
        // Each tap runs one frame, so this steps through the screens before the menu.
        while (Game.s_iGAME_STATE != Game.MENU) {
            tap(-5);
        }
    }

    // menu -> new game -> story -> the chosen fighter and part -> the gate, playing
    static void newGame(int people, int part) {
        // From the first choice, people presses of -4 and part presses of -2 pick the fighter and
        // part. The last frames let the gate load.
        Game.setState(Game.MENU, null);
        tap(-5);
        tap(-5);
        for (int i = 0; i < people; i++) {
            tap(-4);
        }
        for (int i = 0; i < part; i++) {
            tap(-2);
        }
        tap(-5);
        frames(4);
        assertEquals(Game.GAMEMAIN, Game.s_iGAME_STATE);
    }

    static Actor hero() {
        return GameScreen.act[0];
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Runs on the test's thread, so only after stopFrameThread().
            cMIDlet.game.frame();
        }
    }

    // a key held down for n frames, then let go
    static void hold(int code, int n) {
        // Unlike key(), this goes straight to the game, not through the emulator's event thread.
        cMIDlet.game.keyPressed(code);
        frames(n);
        cMIDlet.game.keyReleased(code);
    }

    static void tap(int code) {
        hold(code, 1);
    }
}
