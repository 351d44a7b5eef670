/*
 * Plays the real game through Host and checks combat, spells, shields, items, level-ups, dialog,
 * doors, bosses and game over against Game's static fields. Host.play runs once for the class.
 * Each test then starts over with Host.newGame and moves the hero, taps keys or runs frames before
 * reading Game, GameScreen and actor fields. Because all state is static, each test depends on
 * that reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class FightTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.play();
    }

    // puts the hero at x and lets the camera catch up, so the actors there appear
    static void goTo(int x, int y) {
        // Positions are set in the same fixed point as Game's actors (pixels shifted left by 8).
        Host.hero().Xpos = x << 8;
        Host.hero().Ypos = y << 8;
        GameScreen.cameraScroll(true, Host.hero());
        Host.frames(5);
    }

    /**
     * Returns the first living (m_bFlag[3]) non-hero actor of the type, or null when there is
     * none.
     */
    static Actor find(int type) {
        for (int i = Game.HeroMAX; i < GameScreen.s_iActorCount; i++) {
            Actor a = GameScreen.act[i];
            if (a != null && a.m_iType == type && a.m_bFlag[3]) {
                return a;
            }
        }
        return null;
    }

    // walks up to the actor and hits it until done
    static void fight(Actor a, java.util.function.BooleanSupplier done) {
        for (int k = 0; k < 400 && !done.getAsBoolean(); k++) {
            if (Math.abs(a.Xpos - Host.hero().Xpos) > 30 << 8) {
                Host.hold(a.Xpos > Host.hero().Xpos ? -4 : -3, 2);
            } else {
                Host.hero().m_bFlag[0] = a.Xpos < Host.hero().Xpos;
                Host.tap(-5);
                Host.frames(3);
            }
        }
    }

    /**
     * True only when every slot from from through to has type 1 in action 8. Each of those slots
     * must hold an actor.
     */
    static boolean parked(int from, int to) {
        for (int i = from; i <= to; i++) {
            if (GameScreen.act[i].m_iType != 1 || GameScreen.act[i].m_iAct != 8) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void killedEnemyShowsDamageAndGivesExperience() {
        Host.newGame(0, 0);
        goTo(520, 271);
        Actor e = find(4);
        assertNotNull(e);
        fight(e, () -> e.m_iAct == 3);
        assertEquals(3, e.m_iAct);
        assertTrue(e.showHit);
        assertTrue(Game.People[7] > 0 || Game.People[0] > 1);
    }

    @Test
    public void spellSpendsMpAndItsActorsReturnToParking() {
        Host.newGame(0, 0);
        Host.frames(5);
        int mp = Game.People[3];
        Host.tap(51);
        // Key '3' (code 51) costs 30 MP and puts a type-12 actor in slot 1.
        assertEquals(mp - 30, Game.People[3]);
        assertEquals(12, GameScreen.act[1].m_iType);
        assertTrue(Game.showmap_in > 0);
        Host.frames(120);
        // After 120 frames the sweep that started at 1 has passed 96, so drawPlay has reset it to
        // 0.
        assertTrue(parked(1, 11));
        assertEquals(0, Host.hero().m_iAct);
        assertEquals(0, Game.showmap_in);
        // With 10 MP the spell does nothing, and eight frames of standing restore two MP.
        Game.People[3] = 10;
        Host.tap(51);
        assertTrue("not enough MP: nothing", parked(1, 11) && Host.hero().m_iAct == 0);
        Game.People[3] = 10;
        Host.frames(8);
        assertEquals("standing, one MP comes back every four frames", 12, Game.People[3]);
    }

    @Test
    public void shieldSpellMakesEachHitDoOne() {
        Host.newGame(0, 0);
        Host.tap(57);
        assertTrue(Game.Dun);
        int hp = Game.People[1];
        Host.hero().Hittime = 0;
        Host.hero().playerStatus(90, true, true, 12);
        assertEquals(hp - 1, Game.People[1]);
        // 170 frames outlasts the 160-frame shield counter set by showDun.
        Host.frames(170);
        assertFalse(Game.Dun);
        Host.hero().Hittime = 0;
        Host.hero().playerStatus(0, true, true, 12);
        assertTrue("a hit does at least 1", hp - 1 - Game.People[1] >= 1 && hp - 1 - Game.People[1] <= 3);
    }

    @Test
    public void itemRaisesHpAndFourOrbsHealFully() {
        Host.newGame(0, 0);
        Game.People[1] = 50;
        goTo(432, 223);
        Host.frames(20);
        // The item at that spot raises HP by 30.
        assertEquals(50 + 30, Game.People[1]);
        Game.have_magic_index = 4;
        // Key '0' (code 48) with four orbs refills HP and uses all the orbs.
        Host.tap(48);
        assertEquals(Game.People[2], Game.People[1]);
        assertEquals(0, Game.have_magic_index);
        assertEquals(15, GameScreen.act[10].m_iType);
    }

    @Test
    public void enoughExperienceRaisesTheLevel() {
        Host.newGame(0, 0);
        int atk = Game.People[5];
        Host.tap(35);
        assertTrue(Game.People[0] > 1);
        assertTrue(Game.People[5] > atk);
        Host.frames(2);
        assertEquals(9, Host.hero().m_iAct);
        assertEquals(15, GameScreen.act[11].m_iType);
        Host.frames(40);
        assertEquals(0, Host.hero().m_iAct);
        assertTrue(parked(10, 11));
    }

    @Test
    public void dialogHoldsTheKeysUntilClosed() {
        Host.newGame(0, 0);
        Game.setDalog(6);
        int x = Host.hero().Xpos;
        Host.hold(-4, 10);
        assertEquals(x, Host.hero().Xpos);
        Host.tap(-5);
        assertFalse(Game.s_bMoive);
        assertEquals(6, Game.Daloging);
        Host.hold(-4, 10);
        assertTrue(Host.hero().Xpos > x);
    }

    @Test
    public void doorLoadsTheNextGateAtInitPix() {
        Host.newGame(0, 0);
        // Starts six tiles before the right edge and walks right until gate is no longer 1.
        goTo((Game.s_iTileBorderX[0] - 6) * 16, 271);
        for (int i = 0; i < 80 && Game.gate == 1; i++) {
            Host.hold(-4, 1);
        }
        Host.frames(5);
        assertEquals(2, Game.gate);
        assertEquals(Game.GAMEMAIN, Game.s_iGAME_STATE);
        assertEquals(Game.initPix[1], Host.hero().Xpos >> 8);
        assertFalse(Game.Pm || Game.Storymove || Game.m_Inroom);
    }

    @Test
    public void beatenBossMarksThePartCleared() {
        Host.newGame(0, 0);
        Game.startGate(4, false);
        Host.frames(4);
        goTo((Game.s_iTileBorderX[0] - 22) * 16, 271);
        Actor boss = find(19);
        assertNotNull(boss);
        assertTrue("camera held in the arena", GameScreen.CameraControl);
        boss.Allshuxing[1] = 1;
        fight(boss, () -> Game.Pm);
        Host.frames(40);
        assertEquals(Game.SELECTGATE, Game.s_iGAME_STATE);
        // A value of 3 is what selectGate shows as "(cleared)" for part 0.
        assertEquals(3, Game.choosegate_in[0]);
    }

    @Test
    public void hpZeroEndsInGameOver() {
        Host.newGame(0, 0);
        goTo(690, 271);
        Game.People[1] = 1;
        Actor e = find(3);
        for (int i = 0; i < 600 && Game.s_iGameOver == 0; i++) {
            Host.hero().m_bFlag[0] = e.Xpos < Host.hero().Xpos;
            Host.frames(1);
        }
        assertTrue(Game.s_iGameOver > 0);
        assertEquals(20, Host.hero().m_iAct);
        Host.frames(35);
        Host.tap(-5);
        Host.frames(4);
        assertEquals(Game.GAMEMAIN, Game.s_iGAME_STATE);
        // The retry in GameMain refills HP to its max before reloading the gate.
        assertEquals(Game.People[2], Game.People[1]);
    }

    @Test
    public void rightSoftKeyOpensTheMenu() {
        Host.newGame(0, 0);
        Host.tap(-7);
        assertEquals(Game.RIGHTMENU, Game.s_iGAME_STATE);
        // rightMenu flips its cursor on either Up or Down, so one step lands on Main menu before
        // Fire.
        Host.tap(-2);
        Host.tap(-5);
        assertEquals(Game.MENU, Game.s_iGAME_STATE);
    }
}
