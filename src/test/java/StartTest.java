/*
 * Lets the game run on its own frame thread and checks that startup reaches the menu. It then
 * calls pauseApp and startApp directly, as the emulator does when the MIDlet is hidden and shown.
 * Flags these calls set are asserted at once, while anything the frame thread must produce is
 * polled with waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {
    @BeforeClass
    public static void start() {
        Host.start();
    }

    @Test
    public void startsThroughLogoAndSplashToMenu() {
        Host.waitFor("MENU", () -> Game.s_iGAME_STATE == Game.MENU);
        assertTrue(Game.s_bRun);
    }

    @Test
    public void hidingPausesAndShowingResumes() throws Exception {
        Host.waitFor("MENU", () -> Game.s_iGAME_STATE == Game.MENU);
        MIDletAccess ma = MIDletBridge.getMIDletAccess(Host.midlet);
        ma.pauseApp();
        assertTrue(Game.s_bGAME_PAUSED);
        assertEquals(Game.PAUSE, Game.s_iGAME_STATE);
        // With the frame thread running, s_iTimer would change during the 300 ms sleep, so an
        // unchanged value shows that no frame ran while paused.
        int timer = Game.s_iTimer;
        Host.sleep(300);
        assertEquals("frames hold while hidden", timer, Game.s_iTimer);
        ma.startApp();
        assertFalse(Game.s_bGAME_PAUSED);
        // After resuming, the state stays PAUSE until a -5 key brings the menu back.
        Host.waitFor("frames run again", () -> Game.s_iTimer > 2);
        assertEquals(Game.PAUSE, Game.s_iGAME_STATE);
        Host.key(-5);
        Host.waitFor("back to MENU", () -> Game.s_iGAME_STATE == Game.MENU);
    }
}
