/*
 * Checks scripted story events. story(gate) starts a new game at part 4 and, for any gate but 17,
 * jumps with startGate. nextDialog runs frames, holding -4 if asked, until s_bMoive turns on, then
 * returns Daloging. Tests compare that number with the expected dialog and check the fields it
 * set, closing dialogs with -5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StoryTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.play();
    }

    // plays on, holding right, until a dialog opens
    static int nextDialog(boolean walk) {
        // The 600-frame cap makes a dialog that never opens fail the assertion below instead of
        // looping forever.
        for (int i = 0; i < 600 && !Game.s_bMoive; i++) {
            if (walk) {
                Host.hold(-4, 1);
            } else {
                Host.frames(1);
            }
        }
        assertTrue("a dialog opened", Game.s_bMoive);
        return Game.Daloging;
    }

    static void story(int gate) {
        Host.newGame(0, 4);
        // newGame with part 4 already ends at gate 17, so only other gates need startGate plus
        // four frames to load.
        if (gate != 17) {
            Game.startGate(gate, false);
            Host.frames(4);
        }
        assertEquals(gate, Game.gate);
    }

    @Test
    public void gate17WalkerOpensDialog0AndShowsTheHero() {
        story(17);
        // The hero's m_bFlag[3] is false at the start and turns true only once dialog 0 opens,
        // while actor 12's stays false.
        assertFalse(Host.hero().m_bFlag[3]);
        assertEquals(0, nextDialog(false));
        assertTrue(Host.hero().m_bFlag[3]);
        assertFalse(GameScreen.act[12].m_bFlag[3]);
    }

    @Test
    public void storyStepTriggerSetsTheStepAndOpensItsDialog() {
        story(17);
        nextDialog(false);
        Host.tap(-5);
        // Closing dialog 0 leaves jQ_index at 0; walking on to the next trigger opens dialog 2 and
        // sets it to 1.
        assertEquals(0, Game.jQ_index);
        assertEquals(2, nextDialog(true));
        assertEquals(1, Game.jQ_index);
    }

    @Test
    public void brawlEndsWithHpAt20PercentAndKey0RestoresIt() {
        story(20);
        assertEquals(26, nextDialog(true));
        int max = Game.People[2];
        // Integer math truncates: with People[2] at 150 the check expects People[1] to be 150 * 20
        // / 100 = 30.
        assertEquals(max * 20 / 100, Game.People[1]);
        for (int i = 28; i <= 30; i++) {
            assertTrue(GameScreen.act[i].m_bFlag[3]);
        }
        Host.tap(-5);
        // After the dialog closes, key 49 only brings dialog 26 back, while key 48 restores
        // People[1] to People[2] and leads on to dialog 27.
        Host.tap(49);
        assertEquals("another key: the hint", 26, nextDialog(false));
        Host.tap(-5);
        Host.tap(48);
        assertEquals(max, Game.People[1]);
        assertEquals(27, nextDialog(false));
    }

    @Test
    public void lastBossBeatenEndsTheStory() {
        story(24);
        Actor boss = FightTest.find(23);
        FightTest.goTo((boss.Xpos >> 8) - 60, 271);
        boss.Allshuxing[1] = 1;
        FightTest.fight(boss, () -> Game.Pm);
        assertTrue(Game.GameOver);
        // After GameOver, 40 frames must reach STORYEND; after 25 more, one -5 tap returns to
        // MENU.
        Host.frames(40);
        assertEquals(Game.STORYEND, Game.s_iGAME_STATE);
        Host.frames(25);
        Host.tap(-5);
        assertEquals(Game.MENU, Game.s_iGAME_STATE);
    }
}
