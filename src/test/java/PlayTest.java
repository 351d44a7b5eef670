/*
 * Plays the game one frame at a time: play() in @BeforeClass stops the frame thread once, and from
 * then on frames, hold and tap run on the test thread, so assertions can follow them directly.
 * Every test shares that one game, so each begins from newGame, startGate or initActor rather than
 * from whatever the last test left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.play();
    }

    static boolean onGround(Actor a) {
        // Positions are fixed point with 8 fraction bits and tiles are 16 pixels, so Ypos 0x5F00
        // gives pixel 95, plus 1 is 96, row 6: the tile just below the feet must have property 3
        // or more, with m_iAct 0.
        return a.m_iAct == 0 && Game.getTilePro((a.Xpos >> 8) / 16, ((a.Ypos >> 8) + 1) / 16) >= 3;
    }

    @Test
    public void newGameReachesGateWithHeroStanding() {
        Host.newGame(0, 0);
        assertEquals(1, Game.gate);
        Host.frames(10);
        assertEquals(0, Host.hero().m_iType);
        assertEquals(Game.initPix[1], Host.hero().Xpos >> 8);
        assertTrue(onGround(Host.hero()));
    }

    @Test
    public void heldRightWalksAndCameraFollows() {
        Host.newGame(1, 2);
        assertEquals(9, Game.gate);
        int x = Host.hero().Xpos, cam = GameScreen.s_iCameraX;
        Host.hold(-4, 30);
        // 60 << 8 is 60 pixels in fixed point, so 30 frames must average more than 2 pixels each.
        assertTrue(Host.hero().Xpos - x > 60 << 8);
        assertTrue(GameScreen.s_iCameraX > cam);
        // The hero's pixel x must lie strictly between the camera's x and that x plus the screen
        // width.
        assertTrue(Host.hero().Xpos >> 8 > GameScreen.s_iCameraX && Host.hero().Xpos >> 8 < GameScreen.s_iCameraX + Game.Width);
    }

    @Test
    public void upJumpsTwiceAndTheHeroLands() {
        Host.newGame(0, 1);
        int y = Host.hero().Ypos;
        Host.tap(-1);
        Host.frames(5);
        int top = Host.hero().Ypos;
        // y grows downward, so five frames after the tap the hero must be more than 30 pixels
        // higher.
        assertTrue(top < y - (30 << 8));
        Host.tap(-1);
        // tap already ran one frame, so a second -1 in the air must have set action 12 at once.
        assertEquals(12, Host.hero().m_iAct);
        Host.frames(8);
        assertTrue("the double jump rises again", Host.hero().Ypos < top);
        Host.frames(60);
        assertTrue("landed", onGround(Host.hero()));
    }

    @Test
    public void heroinePlaysAsType17() {
        Host.newGame(2, 0);
        assertEquals(2, Game.choosepeople);
        assertEquals(17, Host.hero().m_iType);
        Host.hold(-4, 10);
        assertTrue(Host.hero().Xpos >> 8 > Game.initPix[1]);
    }

    @Test
    public void everyGateLoads() {
        for (int g = 1; g <= 24; g++) {
            Game.startGate(g, false);
            Host.frames(4);
            assertEquals(Game.GAMEMAIN, Game.s_iGAME_STATE);
            assertEquals(g, Game.gate);
            // The first border value counts tiles; times 16 pixels it must span at least the
            // screen width.
            assertTrue(Game.s_iTileBorderX[0] * 16 >= Game.Width);
            Host.frames(5);
            assertTrue("gate " + g, onGround(Host.hero()));
        }
    }

    @Test
    public void moreThanFiftyActorRecordsLoad() {
        // Sixty all-zero records of 19 bytes each; the count read must reach all 60.
        byte[] records = new byte[60 * 19];
        Game.s_screen.initActor(records, records.length);
        assertEquals(60, GameScreen.s_iActorCount);
    }
}
