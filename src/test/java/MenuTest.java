/*
 * Drives the game while it runs on its own frame thread, so key presses go through the emulator's
 * event thread. Every press is followed by waitFor, which polls the shared static state. The test
 * walks the menu to the sound option, the about screen and exit, and checks that exit destroys the
 * MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    /**
     * Presses -2 once per step and waits for s_iMenu to reach that step before the next press, so
     * item 2 waits for 1, then 2; then -5 confirms and the wait is for the given state.
     */
    static void select(int item, int state) {
        for (int i = 0; i < item; i++) {
            // A fresh local is needed because the lambda can only capture an effectively final
            // variable, and i changes.
            int next = i + 1;
            Host.key(-2);
            Host.waitFor("menu item " + next, () -> Game.s_iMenu == next);
        }
        Host.key(-5);
        Host.waitFor("state " + state, () -> Game.s_iGAME_STATE == state);
    }

    @Test
    public void menuReachesSoundAboutAndExit() {
        Host.start();
        Host.waitFor("MENU", () -> Game.s_iGAME_STATE == Game.MENU);
        select(1, Game.SOUNDOPTION);
        boolean sound = Game.s_bSound;
        Host.key(-5);
        Host.waitFor("sound switched", () -> Game.s_bSound != sound);
        Host.key(-6);
        Host.waitFor("MENU", () -> Game.s_iGAME_STATE == Game.MENU);
        select(2, Game.GAMEABOUT);
        Host.key(-1);
        Host.waitFor("MENU", () -> Game.s_iGAME_STATE == Game.MENU);
        select(3, Game.EXIT);
        Host.waitFor("destroyed", () -> cMIDlet.instance == null);
        assertFalse(Game.s_bRun);
        assertNull(MIDletBridge.getMIDletContext(Host.midlet));
    }
}
