/*
 * Runs the game as one full-screen canvas with its own loop thread. run calls frame about every 60
 * ms. frame picks a screen handler from s_iGAME_STATE, which draws into the off-screen
 * s_imgBuffer, and paint copies that image to the display. Key handlers OR key bits into
 * s_iKeyBuffer for held keys and into s_iKeyUsed for presses since the last frame. frame clears
 * s_iKeyUsed when it ends and counts the frames spent in one state in s_iTimer. Play moves from
 * the menu to a story page, gate select, stepwise gate loading and then GameMain, which steps
 * actors through GameScreen until a game over, a door, a beaten boss or the ending leads out of
 * the gate.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Vellavel.Common;
import Vellavel.Control;
import Vellavel.PAINT;

public class Game extends Canvas implements Runnable, Control {
    static final int Width = width, Height = height;
    static final int s_iTileWidth = 16, s_iTileHeight = 16;
    static final int HeroMAX = 2;
    /**
     * Index of the hero in GameScreen.act. The actor loops below start at HeroMAX so that they
     * skip the first HeroMAX slots.
     */
    static int s_iChar = 0;

    /**
     * frame compares this value before and after the handler runs, and resets s_iTimer when it has
     * changed.
     */
    static int s_iGAME_STATE = LOGO;
    /**
     * State that hideNotify saves and that the PAUSE screen restores on the next key.
     */
    static int s_iLastState;
    static boolean s_bGAME_PAUSED;
    static boolean s_bRun;
    static Thread s_thread;
    static Random random = Common.random;
    static Graphics g2;
    static Image s_imgBuffer;
    static boolean s_bPaintBuffer;
    /**
     * Bit layout comes from getKeyCoder. s_iKeyUsed holds only presses since the previous frame,
     * so each press is handled once.
     */
    static int s_iKeyBuffer, s_iKeyUsed;
    /**
     * s_iTimer counts frames in the current state and is reset to 0 on a state change. s_iMenu is
     * the cursor of whichever menu is shown, and setState resets it to 0.
     */
    static int s_iTimer, s_iMenu;
    static boolean s_bSound = true;

    static GameScreen s_screen;
    /**
     * One-element arrays holding the map width and height in tiles, set by loadMap.
     */
    static int[] s_iTileBorderX = new int[1], s_iTileBorderY = new int[1];
    static byte[] s_byTile;
    /**
     * Facing, x and y of a gate's start position. loadMap overwrites them only on a GATELOADING
     * load, so a door load (LOADING) keeps the values already stored.
     */
    static int[] initPix = new int[3];

    // 角色数据: 等级,HP,HP上限,MP,MP上限,攻击,防御,经验,升级经验
    static int choosepeople;
    /**
     * Three blocks of nine values, one per character in PEOPLE_NAME order, with character c
     * starting at c*9. For example, the Heroine's max MP is People[2*9+4] = People[22].
     */
    static int[] People = new int[27];
    /**
     * newGame sets entries 6–9 and 17–20 to 1 (i % 11 between 6 and 9) and every other entry to 0.
     */
    static int[] Magic_index = new int[22];
    static int have_magic_index;
    static int choosegate;
    /**
     * One entry per PART_NAME part. selectGate marks a part "(cleared)" when its entry is 3.
     */
    static int[] choosegate_in = new int[5];

    static int gate;
    static boolean s_bMoive, Pm, Storymove, jQ_in, GameOver, m_Inroom;
    static boolean CameraAction, Doublejump, showLevelup, Dun, NPC_Dun;
    static int jQ_index, cameraPoint, DoorkeyCount, oldX, oldY, m_Inroom_index;
    /**
     * Daloging is -1 until the first setDalog call. showmap_in is the frame counter of the
     * line-sweep effect in drawPlay, and 0 means off.
     */
    static int Daloging = -1, showmap_in, s_UI_move_true;
    static int s_iDunTime, s_iDunId, s_iNPCDunTime, s_iNPCDunId, s_iGameOver, s_iLoadStep;
    static String[] s_sDialog;

    static Image s_hero, s_ceo, s_hero2, s_npc_heitao, s_npc_meihua, s_map_zhiwubaozha, s_map_penquan,
            s_map_shiqiang, s_map_kaijia, s_map_dichilun, s_map_futoubaidong, s_magic_jianyu,
            s_magic_guangzhijian, s_huilibiao, s_magic_heitao, s_levelup, s_map_penhuo, s_nvzhujiao01,
            s_nvzhujiao02, s_boss1, s_boss2, s_boss3, s_boss4, s_boss5, s_npc_pao, s_luandou,
            s_boss3_magic, s_boss5_magic, s_xiaochoupao, s_shengjiangtai, s_bingci, s_item;
    static Image s_Num, s_tile, s_imgScreen;

    /**
     * The index into this array is the image type that setPic uses. Entries 0 and 24 both name
     * "hero", and setPic stores both in s_hero.
     */
    static final String[] PIC_NAME = {"hero", "ceo", "hero2", "npc_heitao", "npc_meihua",
        "map_zhiwubaozha", "map_penquan", "map_shiqiang", "map_kaijia", "map_dichilun",
        "map_futoubaidong", "magic_jianyu", "magic_guangzhijian", "huilibiao", "magic_heitao",
        "levelup", "map_penhuo", "nvzhujiao01", "nvzhujiao02", "boss1", "boss2", "boss3", "boss4",
        "boss5", "hero", "npc_pao", "luandou", "boss3_magic", "boss5_magic", "xiaochoupao",
        "shengjiangtai", "bingci", "item"};
    static final String[] MENU_TEXT = {"New Game", "Sound", "About", "Exit"};
    static final String[] PEOPLE_NAME = {"Hero", "Swordsman", "Heroine"};
    /**
     * selectGate starts part p < 4 at gate p*4+1 (part index 2 gives gate 9) and the last part at
     * gate 17.
     */
    static final String[] PART_NAME = {"Part 1: gates 1-4", "Part 2: gates 5-8", "Part 3: gates 9-12",
        "Part 4: gates 13-16", "Story: gates 17-24"};
    // 初始属性: HP, MP, 攻击, 防御
    static final int[] PEOPLE_BASE = {200, 100, 80, 18, 240, 80, 90, 20, 170, 140, 75, 14};

    /**
     * Reads the 33 animations in order from one anim.bin stream, so the order of records in the
     * file must match the anim index. Any failure becomes a RuntimeException, and construction
     * stops there.
     */
    public Game() {
        setFullScreenMode(true);
        s_imgBuffer = Image.createImage(Width, Height);
        s_screen = new GameScreen();
        GameScreen.anim = new Anim[33];
        try {
            InputStream is = getClass().getResourceAsStream("/anim.bin");
            for (int i = 0; i < GameScreen.anim.length; i++) {
                GameScreen.anim[i] = new Anim();
                GameScreen.anim[i].readAnimData(is);
            }
            is.close();
        } catch (Exception e) {
            throw new RuntimeException("anim.bin: " + e);
        }
        s_Num = loadImage("Num");
        s_tile = loadImage("tile");
        s_iGAME_STATE = LOGO;
        s_iTimer = 0;
    }

    /**
     * Starts the loop thread only when s_bRun is false, so a second call while running only
     * re-shows the canvas.
     */
    public void startApp() {
        Display.getDisplay(cMIDlet.instance).setCurrent(this);
        if (!s_bRun) {
            s_bRun = true;
            s_thread = new Thread(this);
            s_thread.start();
        }
    }

    /**
     * run checks s_bRun once per loop, so the thread ends after its current frame and sleep.
     */
    public static void quitApp() {
        s_bRun = false;
        s_thread = null;
    }

    /**
     * Stops frame calls and switches to the PAUSE screen. The check against PAUSE keeps
     * s_iLastState from being overwritten with PAUSE itself.
     */
    protected synchronized void hideNotify() {
        if (!s_bGAME_PAUSED && s_bRun) {
            s_bGAME_PAUSED = true;
            if (s_iGAME_STATE != PAUSE) {
                s_iLastState = s_iGAME_STATE;
                s_iGAME_STATE = PAUSE;
            }
        }
    }

    /**
     * Only lets frames run again. The state stays PAUSE until a key press restores s_iLastState.
     */
    protected void showNotify() {
        s_bGAME_PAUSED = false;
    }

    public void run() {
        while (s_bRun) {
            long t = System.currentTimeMillis();
            if (!s_bGAME_PAUSED) {
                frame();
                repaint();
                serviceRepaints();
            }
            // Sleeps for whatever is left of a 60 ms frame, with a floor of 5 ms. A 45 ms frame
            // sleeps 15 ms, and a 70 ms frame still sleeps 5 ms.
            t = 60 - (System.currentTimeMillis() - t);
            try {
                Thread.sleep(t > 5 ? t : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Synchronized on the same monitor as keyPressed and keyReleased, so key bits cannot change
     * mid-frame. A press that arrives during a frame lands after the clear at the end and reaches
     * the next frame.
     */
    synchronized void frame() {
        g2 = s_imgBuffer.getGraphics();
        g2.setFont(font);
        PAINT.clip(g2);
        // Kept so the end of the frame can tell whether the handler switched state.
        int state = s_iGAME_STATE;
        switch (state) {
        case LOGO:
            inLOGO();
            break;
        case KING86:
            if (PAINT.showKing86(g2, s_imgScreen)) {
                setState(GAMECG, "cg");
            }
            break;
        case GAMECG:
            g2.drawImage(s_imgScreen, 0, 0, Graphics.LEFT | Graphics.TOP);
            drawText("Press any key", Height - 40, 0xffffff);
            // Advances on a key, or by itself once more than 60 frames have passed.
            if (s_iKeyUsed != 0 || s_iTimer > 60) {
                setState(MENU, null);
            }
            break;
        case MENU:
            inMenu();
            break;
        case SOUNDOPTION:
            if ((s_iKeyUsed & (KEY_FIRE | KEY_LEFT | KEY_RIGHT)) != 0) {
                s_bSound = !s_bSound;
            }
            drawPage("Sound", new String[] {"Sound: " + (s_bSound ? "ON" : "OFF"), "",
                "Fire / left / right: switch", "Soft key: back"});
            if ((s_iKeyUsed & (KEY_SOFT_LEFT | KEY_SOFT_RIGHT)) != 0) {
                setState(MENU, null);
            }
            break;
        case GAMEABOUT:
            drawPage("About", new String[] {"Vellavel", "A side-scrolling action game.", "",
                "Arrows: walk, jump, crouch", "Fire: attack", "1 3 7 9: spells",
                "0: heal with four orbs", "Right soft key: menu", "", "Any key: back"});
            if (s_iKeyUsed != 0) {
                setState(MENU, null);
            }
            break;
        case EXIT:
            if (cMIDlet.instance != null) {
                cMIDlet.instance.exit();
            }
            break;
        case PAUSE:
            drawPage("Paused", new String[] {"Press any key"});
            if (s_iKeyUsed != 0) {
                s_iGAME_STATE = s_iLastState;
            }
            break;
        case STORYBEGAN:
            drawPage("Story", split(dialog(120)));
            if (s_iKeyUsed != 0) {
                setState(SELECTGATE, null);
            }
            break;
        case SELECTGATE:
            selectGate();
            break;
        case GATELOADING:
        case LOADING:
            loading();
            break;
        case GAMEMAIN:
            GameMain();
            break;
        case RIGHTMENU:
            rightMenu();
            break;
        case STORYEND:
            drawPage("The End", split(dialog(121)));
            // Keys are ignored during the first 21 frames of the ending page.
            if (s_iKeyUsed != 0 && s_iTimer > 20) {
                setState(MENU, null);
            }
            break;
        }
        s_iKeyUsed = 0;
        // A change of state restarts the count at 0, so timers such as those in inLOGO and
        // STORYEND measure time spent in the current state.
        s_iTimer = state == s_iGAME_STATE ? s_iTimer + 1 : 0;
    }

    protected void paint(Graphics g) {
        g.drawImage(s_imgBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    protected synchronized void keyPressed(int keyCode) {
        int k = getKeyCoder(keyCode);
        s_iKeyBuffer |= k;
        s_iKeyUsed |= k;
    }

    protected synchronized void keyReleased(int keyCode) {
        s_iKeyBuffer &= ~getKeyCoder(keyCode);
    }

    /**
     * Digit codes 48–57 map to bits 0–9, so '3' (51) gives 1<<3 = 8. Star, pound and the two
     * soft-key codes map to their own constants. Game actions map to bits 10–14, and any other key
     * gives 0. getGameAction throws IllegalArgumentException for codes it does not accept. That
     * case is caught, and action stays 0.
     */
    public int getKeyCoder(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57) {
            return 1 << (keyCode - 48);
        }
        switch (keyCode) {
        case 42:
            return KEY_star;
        case 35:
            return KEY_pound;
        case -6:
            return KEY_SOFT_LEFT;
        case -7:
            return KEY_SOFT_RIGHT;
        }
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        switch (action) {
        case UP:
            return 1 << 10;
        case DOWN:
            return 1 << 11;
        case LEFT:
            return 1 << 12;
        case RIGHT:
            return 1 << 13;
        case FIRE:
            return 1 << 14;
        }
        return 0;
    }

    /**
     * A non-null pic replaces s_imgScreen with that image. A null pic keeps the current one.
     */
    static void setState(int state, String pic) {
        s_iGAME_STATE = state;
        s_iMenu = 0;
        if (pic != null) {
            s_imgScreen = loadImage(pic);
        }
    }

    /**
     * Loads the logo lazily on the first frame and moves to KING86 once s_iTimer passes 20.
     */
    public void inLOGO() {
        if (s_imgScreen == null) {
            s_imgScreen = loadImage("logo");
        }
        g2.drawImage(s_imgScreen, 0, 0, Graphics.LEFT | Graphics.TOP);
        if (s_iTimer > 20) {
            setState(KING86, "King86");
        }
    }

    /**
     * Adding length-1 instead of subtracting 1 keeps the remainder non-negative: Up from item 0
     * gives (0+3)%4 = 3, so the cursor wraps to Exit.
     */
    public void inMenu() {
        if ((s_iKeyUsed & KEY_UP) != 0) {
            s_iMenu = (s_iMenu + MENU_TEXT.length - 1) % MENU_TEXT.length;
        } else if ((s_iKeyUsed & KEY_DOWN) != 0) {
            s_iMenu = (s_iMenu + 1) % MENU_TEXT.length;
        }
        PAINT.clearRect(g2, 0x203060);
        drawText("VELLAVEL", 60, 0xffff80);
        for (int i = 0; i < MENU_TEXT.length; i++) {
            if (i == s_iMenu) {
                PAINT.renderBox(g2, 60, 140 + i * 30 - 4, 120, fontHeight + 8, 0xffffff, 0x4060c0);
                PAINT.clip(g2);
            }
            drawText(MENU_TEXT[i], 140 + i * 30, 0xffffff);
        }
        // New Game resets every character's stats before the story page is shown.
        if ((s_iKeyUsed & KEY_FIRE) != 0) {
            switch (s_iMenu) {
            case 0:
                newGame();
                setState(STORYBEGAN, null);
                break;
            case 1:
                setState(SOUNDOPTION, null);
                break;
            case 2:
                setState(GAMEABOUT, null);
                break;
            default:
                setState(EXIT, null);
            }
        }
    }

    /**
     * Builds each character's nine-value block from PEOPLE_BASE, with HP and MP full, no
     * experience and 200 experience needed for the next level. For the Swordsman (c=1),
     * People[9..17] becomes 1, 240, 240, 80, 80, 90, 20, 0, 200.
     */
    static void newGame() {
        for (int c = 0; c < 3; c++) {
            int p = c * 9;
            People[p] = 1;
            People[p + 1] = People[p + 2] = PEOPLE_BASE[c * 4];
            People[p + 3] = People[p + 4] = PEOPLE_BASE[c * 4 + 1];
            People[p + 5] = PEOPLE_BASE[c * 4 + 2];
            People[p + 6] = PEOPLE_BASE[c * 4 + 3];
            People[p + 7] = 0;
            People[p + 8] = 200;
        }
        for (int i = 0; i < Magic_index.length; i++) {
            Magic_index[i] = i % 11 >= 6 && i % 11 <= 9 ? 1 : 0;
        }
        for (int i = 0; i < choosegate_in.length; i++) {
            choosegate_in[i] = 0;
        }
        have_magic_index = 0;
        choosepeople = 0;
        choosegate = 0;
    }

    /**
     * The else-if chain handles one direction per frame. Left uses (x+2)%3 to step back without
     * going negative, so from fighter 0 it gives 2. Fire always starts the chosen part from its
     * first gate.
     */
    static void selectGate() {
        if ((s_iKeyUsed & KEY_LEFT) != 0) {
            choosepeople = (choosepeople + 2) % 3;
        } else if ((s_iKeyUsed & KEY_RIGHT) != 0) {
            choosepeople = (choosepeople + 1) % 3;
        } else if ((s_iKeyUsed & KEY_UP) != 0) {
            choosegate = (choosegate + choosegate_in.length - 1) % choosegate_in.length;
        } else if ((s_iKeyUsed & KEY_DOWN) != 0) {
            choosegate = (choosegate + 1) % choosegate_in.length;
        }
        PAINT.clearRect(g2, 0x302040);
        drawText("Choose your fighter", 20, 0xffff80);
        drawText("< " + PEOPLE_NAME[choosepeople] + "  Lv " + People[choosepeople * 9] + " >", 44, 0xffffff);
        drawText("Choose where to play", 90, 0xffff80);
        for (int i = 0; i < choosegate_in.length; i++) {
            drawText((i == choosegate ? "> " : "") + PART_NAME[i] + (choosegate_in[i] == 3 ? " (cleared)" : ""),
                    116 + i * 24, i == choosegate ? 0xffffff : 0x9090a0);
        }
        drawText("Fire: start", Height - 30, 0xc0c0c0);
        if ((s_iKeyUsed & KEY_FIRE) != 0) {
            startGate(choosegate < 4 ? choosegate * 4 + 1 : 17, false);
        }
    }

    /**
     * door selects LOADING, which keeps initPix, instead of GATELOADING, which reads the start
     * position from the map file.
     */
    static void startGate(int g, boolean door) {
        gate = g;
        s_iLoadStep = 0;
        setState(door ? LOADING : GATELOADING, null);
    }

    // 分步读取关卡, 显示进度
    static void loading() {
        try {
            switch (s_iLoadStep) {
            case 0:
                loadMap(s_iGAME_STATE == GATELOADING);
                break;
            case 1:
                for (int i = 0; i < PIC_NAME.length; i++) {
                    // ActorImage_init skips types for which getPic already returns an image, so
                    // repeated loads do not reload them.
                    ActorImage_init(i);
                }
                break;
            case 2:
                resetPlay();
                s_screen.initActor(s_byActors, s_byActors.length);
                s_screen.initGameSource();
                GameScreen.ResetCameraBound();
                break;
            default:
                s_iGAME_STATE = GAMEMAIN;
                return;
            }
        } catch (IOException e) {
            throw new RuntimeException("map" + gate + ": " + e);
        }
        s_iLoadStep++;
        PAINT.clearRect(g2, 0);
        drawText((gate > 16 ? "Story " + (gate - 16) : "Gate " + gate), 120, 0xffffff);
        PAINT.renderBox(g2, 40, 160, 160, 12, 0xffffff, 0);
        g2.setColor(0x40c040);
        g2.fillRect(42, 162, 52 * s_iLoadStep, 8);
    }

    static byte[] s_byActors;

    // 地图: 宽,高,朝向,x,y,W*H格属性,演员数据长度,演员数据
    static void loadMap(boolean start) throws IOException {
        // Runs before the new data is read, so the previous gate's GameScreen resources are
        // released first.
        s_screen.releaseResource();
        InputStream is = Game.class.getResourceAsStream("/map" + gate + ".bin");
        s_iTileBorderX[0] = READ_BASED_DATA(is);
        s_iTileBorderY[0] = READ_BASED_DATA(is);
        int f = getDataLength(is), x = READ_BASED_DATA(is), y = READ_BASED_DATA(is);
        if (start) {
            initPix[0] = f;
            initPix[1] = x;
            initPix[2] = y;
        }
        // Tiles are stored row by row, and getTilePro reads them at y*width+x.
        s_byTile = new byte[s_iTileBorderX[0] * s_iTileBorderY[0]];
        READ_DETAIL_DATA(is, s_byTile, 0, s_byTile.length);
        s_byActors = new byte[READ_BASED_DATA(is)];
        READ_DETAIL_DATA(is, s_byActors, 0, s_byActors.length);
        is.close();
    }

    /**
     * Clears the flags for the previous gate's story, shield, door and game over. oldX and oldY
     * are shifted left by 8 to match the fixed-point Xpos/Ypos of the actors. The camera is
     * centred on the start point but clamped at 0. With Width/2 = 120, a start x of 400 puts the
     * camera at 280, while a start x of 50 puts it at 0.
     */
    static void resetPlay() {
        Pm = Storymove = jQ_in = s_bMoive = m_Inroom = GameOver = false;
        Doublejump = showLevelup = Dun = NPC_Dun = false;
        cameraPoint = jQ_index = showmap_in = s_iGameOver = DoorkeyCount = 0;
        s_iDunTime = s_iNPCDunTime = 0;
        oldX = initPix[1] << 8;
        oldY = initPix[2] << 8;
        GameScreen.s_iCameraX = Math.max(0, initPix[1] - Width / 2);
        GameScreen.s_iCameraY = Math.max(0, initPix[2] - Height / 2);
    }

    /**
     * leaving is decided once, at the start of the frame. It needs Pm plus one of: a door
     * (m_Inroom), the ending (GameOver), the last gate of parts 1–4 (4, 8, 12, 16) or gate 19.
     * While leaving, actors stand still and the screen fades. When PAPINT.Shadow reports the fade
     * done, the checks run in a fixed order: ending, door, gate 19 on to 20, and otherwise back to
     * gate select.
     */
    public void GameMain() {
        // 门, 打败BOSS, 结局: 淡出后离开本关
        boolean leaving = s_iGameOver == 0 && Pm && (m_Inroom || GameOver || gate % 4 == 0 && gate <= 16 || gate == 19);
        // After gameOver, only the counter advances, and input and actor updates stop.
        if (s_iGameOver > 0) {
            s_iGameOver++;
        } else if (leaving) {
            // 淡出时演员停住
        } else if (s_bMoive) {
            if ((s_iKeyUsed & KEY_FIRE) != 0) {
                s_bMoive = false;
                dialogClosed();
            }
        } else if ((s_iKeyUsed & KEY_SOFT_RIGHT) != 0) {
            setState(RIGHTMENU, null);
        } else {
            // The pre-decrement clears the shield on the frame its counter reaches 0, which is 160
            // frames after showDun or showNPCDun.
            if (s_iDunTime > 0 && --s_iDunTime == 0) {
                Dun = false;
            }
            if (s_iNPCDunTime > 0 && --s_iNPCDunTime == 0) {
                NPC_Dun = false;
            }
            s_screen.actionActor();
            lockArena();
        }
        drawPlay();
        // gameOver sets the counter to 1, so this page first appears 30 frames later.
        if (s_iGameOver > 30) {
            drawPage("GAME OVER", new String[] {"Fire: try this gate again", "Soft key: main menu"});
            if ((s_iKeyUsed & KEY_FIRE) != 0) {
                int c = choosepeople * 9;
                // A retry refills HP and MP to their maximums but keeps level and experience.
                People[c + 1] = People[c + 2];
                People[c + 3] = People[c + 4];
                startGate(gate, false);
            } else if ((s_iKeyUsed & (KEY_SOFT_LEFT | KEY_SOFT_RIGHT)) != 0) {
                setState(MENU, null);
            }
        } else if (leaving) {
            if (PAINT.Shadow(g2, true, 1)) {
                if (GameOver) {
                    setState(STORYEND, null);
                } else if (m_Inroom) {
                    startGate(m_Inroom_index, true);
                } else if (gate == 19) {
                    startGate(20, false);
                } else {
                    setState(SELECTGATE, null);
                }
            }
        }
    }

    // 主角进入BOSS的活动范围时锁定镜头
    static void lockArena() {
        for (int i = HeroMAX; i < GameScreen.s_iActorCount && !GameScreen.CameraControl; i++) {
            Actor a = GameScreen.act[i];
            if (a != null && a.m_bFlag[3] && a.m_iType >= 19 && a.m_iType <= 23 && a.initEndX > 0
                    && GameScreen.act[s_iChar].Xpos > a.initBeginX) {
                int x1 = (a.initBeginX >> 8) - 32;
                GameScreen.setCameraBound(x1, Math.max((a.initEndX >> 8) + 32, x1 + Width));
            }
        }
    }

    /**
     * Draws visible 16 px tiles by their property. 5 and 6 become slope triangles, 3 and 4 come
     * from the tile sheet at column p*16 (4 uses only the top 4 rows), and every other value draws
     * nothing. The <= bounds include the partly visible tile at the right and bottom edges.
     */
    static void drawPlay() {
        PAINT.clearRect(g2, 0x6090d0);
        int cx = GameScreen.s_iCameraX, cy = GameScreen.s_iCameraY;
        g2.setColor(0x705030);
        for (int ty = cy / 16; ty <= (cy + Height) / 16; ty++) {
            for (int tx = cx / 16; tx <= (cx + Width) / 16; tx++) {
                int p = getTilePro(tx, ty), x = tx * 16 - cx, y = ty * 16 - cy;
                if (p == 5) {
                    g2.fillTriangle(x, y + 16, x + 16, y, x + 16, y + 16);
                } else if (p == 6) {
                    g2.fillTriangle(x, y, x, y + 16, x + 16, y + 16);
                } else if (p == 3 || p == 4) {
                    PAINT.drawPic(g2, s_tile, x, y, 16, p == 3 ? 16 : 4, p * 16, 0);
                }
            }
        }
        s_bPaintBuffer = false;
        s_screen.showActor();
        if (Dun) {
            drawRing(GameScreen.act[s_iDunId], 0x80ffff);
        }
        if (NPC_Dun) {
            drawRing(GameScreen.act[s_iNPCDunId], 0xff8080);
        }
        // Draws horizontal lines every 4 px whose offset shifts by one each frame. setshowmap
        // starts the counter at 1, so the sweep is drawn for 95 frames and the counter goes back
        // to 0 at 96.
        if (showmap_in > 0) {
            if (showmap_in >= 96) {
                showmap_in = 0;
            } else {
                g2.setColor(0xffffff);
                for (int y = showmap_in % 4; y < Height; y += 4) {
                    g2.drawLine(0, y, Width, y);
                }
                showmap_in++;
            }
        }
        // The HUD strip shows level, HP and MP bars, and one lit orb for each of have_magic_index,
        // up to four.
        int c = choosepeople * 9;
        g2.setColor(0);
        g2.fillRect(0, 0, Width, 30);
        g2.setColor(0xffffff);
        g2.drawString("Lv" + People[c], 4, 2, Graphics.LEFT | Graphics.TOP);
        drawBar(40, 3, People[c + 1], People[c + 2], 0xe03030);
        drawBar(40, 17, People[c + 3], People[c + 4], 0x3060e0);
        for (int i = 0; i < 4; i++) {
            g2.setColor(i < have_magic_index ? 0xffe040 : 0x404040);
            g2.fillArc(180 + i * 14, 9, 11, 11, 0, 360);
        }
        if (s_bMoive) {
            PAINT.renderBox(g2, 4, Height - 84, Width - 8, 80, 0xffffff, 0x202040);
            PAINT.clip(g2);
            g2.setColor(0xffffff);
            String text = dialog(Daloging);
            // A leading '+' marks a continuation page and is not shown. At most four wrapped lines
            // fit in the box.
            String[] lines = split(text.substring(text.startsWith("+") ? 1 : 0));
            for (int i = 0; i < lines.length && i < 4; i++) {
                g2.drawString(lines[i], 10, Height - 80 + i * (fontHeight + 2), Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Fill width is v scaled to 98 px and clamped to 0..98. 150/200 fills 150*98/200 = 73 px, and
     * a max of 0 fills nothing.
     */
    static void drawBar(int x, int y, int v, int max, int col) {
        PAINT.renderBox(g2, x, y, 100, 10, 0xffffff, 0x202020);
        g2.setColor(col);
        g2.fillRect(x + 1, y + 1, max > 0 ? Math.max(0, Math.min(98, v * 98 / max)) : 0, 8);
        PAINT.clip(g2);
        g2.setColor(0xffffff);
        g2.drawString(v + "/" + max, x + 104, y - 2, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Actor positions are fixed point, so they are shifted right by 8 to get pixels. The 48x60
     * ellipse is centred on x and drawn from 56 px above y.
     */
    static void drawRing(Actor a, int col) {
        if (a != null) {
            g2.setColor(col);
            g2.drawArc((a.Xpos >> 8) - GameScreen.s_iCameraX - 24, (a.Ypos >> 8) - GameScreen.s_iCameraY - 56, 48, 60, 0, 360);
        }
    }

    /**
     * The menu has two items, so any Up or Down press flips s_iMenu between 0 and 1 with XOR. The
     * play scene is redrawn behind the boxed page.
     */
    static void rightMenu() {
        if ((s_iKeyUsed & (KEY_UP | KEY_DOWN)) != 0) {
            s_iMenu ^= 1;
        }
        drawPlay();
        int c = choosepeople * 9;
        drawPage(null, new String[] {PEOPLE_NAME[choosepeople] + "  Level " + People[c],
            "HP " + People[c + 1] + "/" + People[c + 2] + "  MP " + People[c + 3] + "/" + People[c + 4],
            "Attack " + People[c + 5] + "  Defence " + People[c + 6],
            "Exp " + People[c + 7] + "/" + People[c + 8], "",
            (s_iMenu == 0 ? "> " : "") + "Resume", (s_iMenu == 1 ? "> " : "") + "Main menu"});
        if ((s_iKeyUsed & KEY_SOFT_RIGHT) != 0 || (s_iKeyUsed & KEY_FIRE) != 0 && s_iMenu == 0) {
            s_iGAME_STATE = GAMEMAIN;
        } else if ((s_iKeyUsed & KEY_FIRE) != 0) {
            setState(MENU, null);
        }
    }

    /**
     * With a title, the page replaces the whole screen. Without one, it is drawn in a box over
     * what is already in the buffer.
     */
    static void drawPage(String title, String[] lines) {
        if (title != null) {
            PAINT.clearRect(g2, 0x202030);
            drawText(title, 30, 0xffff80);
        } else {
            PAINT.renderBox(g2, 10, 50, Width - 20, 220, 0xffffff, 0x202030);
            PAINT.clip(g2);
        }
        for (int i = 0; i < lines.length; i++) {
            drawText(lines[i], 70 + i * (fontHeight + 4), 0xffffff);
        }
    }

    static void drawText(String s, int y, int col) {
        g2.setColor(col);
        g2.drawString(s, Width / 2, y, Graphics.HCENTER | Graphics.TOP);
    }

    // 按字体宽度断行
    static String[] split(String s) {
        java.util.Vector v = new java.util.Vector();
        int start = 0, last = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == ' ') {
                if (font.stringWidth(s.substring(start, i)) > Width - 24 && last > start) {
                    v.addElement(s.substring(start, last));
                    start = last + 1;
                }
                last = i;
            }
        }
        v.addElement(s.substring(start));
        String[] r = new String[v.size()];
        v.copyInto(r);
        return r;
    }

    /**
     * Loads dialog.txt once, on the first call. Each line is read as "<id> <text>", and ids must
     * lie between 0 and 127. A line is stored when its '\n' is read, and empty lines are skipped.
     * Ids out of range or with no text return "...".
     */
    static String dialog(int id) {
        if (s_sDialog == null) {
            s_sDialog = new String[128];
            try {
                InputStreamReader r = new InputStreamReader(Game.class.getResourceAsStream("/dialog.txt"), "UTF-8");
                StringBuffer sb = new StringBuffer();
                for (int ch = r.read(); ch != -1; ch = r.read()) {
                    if (ch != '\n') {
                        sb.append((char) ch);
                    } else if (sb.length() > 0) {
                        String line = sb.toString();
                        int sp = line.indexOf(' ');
                        s_sDialog[Integer.parseInt(line.substring(0, sp))] = line.substring(sp + 1);
                        sb.setLength(0);
                    }
                }
                r.close();
            } catch (IOException e) {
                throw new RuntimeException("dialog.txt: " + e);
            }
        }
        return id >= 0 && id < s_sDialog.length && s_sDialog[id] != null ? s_sDialog[id] : "...";
    }

    /**
     * Opens the dialog box. GameMain then stops actors until Fire closes it.
     */
    static void setDalog(int id) {
        Daloging = id;
        s_bMoive = true;
    }

    // 对话关闭: 有续页('+')则接着显示, 否则剧情按对话继续
    static void dialogClosed() {
        if (dialog(Daloging + 1).startsWith("+")) {
            setDalog(Daloging + 1);
            return;
        }
        for (int i = HeroMAX; i < GameScreen.s_iActorCount; i++) {
            Actor a = GameScreen.act[i];
            if (a == null) {
                continue;
            }
            int b1 = a.by_BackDoor_ID[1];
            if (Daloging == 6 && a.m_iType == 25 && (b1 == 1 || b1 == 2)) {
                a.by_BackDoor_ID[1] = 2;
                a.objectRemodel(a.m_iAct == 2 || a.m_iAct == 5 ? 5 : 4, 1);
                jQ_in = true;
            } else if (Daloging == 35 && a.m_iType == 27) {
                cameraPoint = i;
                jQ_in = true;
            } else if (Daloging == 49 && a.m_iType == 25 && b1 == 21) {
                a.m_bFlag[3] = false;
            } else if (Daloging == 59 && a.m_iType == 25 && b1 == 31) {
                a.objectReversal(true);
                a.objectRemodel(3, 1);
            }
        }
        Actor hero = GameScreen.act[s_iChar];
        if (Daloging == 36) {
            jQ_in = false;
        } else if (Daloging == 51 && gate == 22) {
            Storymove = true;
            hero.objectReversal(false);
            hero.objectRemodel(1, 1);
        } else if (Daloging == 52) {
            Storymove = false;
        }
    }

    /**
     * Only records index in jQ_index.
     */
    static void juqing_index(int index, int actorId) {
        jQ_index = index;
    }

    /**
     * Shows the gained number 10 px left and 80 px above the given point. The loop allows several
     * level-ups from one gain, and each raises max HP by 40, max MP by 15, attack by 25 and
     * defence by 8, refills HP and MP, and sets the next threshold to 200 × the new level. At
     * level 1 with 150/200, a gain of 300 gives 450, which becomes level 2 with 250/400, and the
     * loop stops.
     */
    static void addExp(int exp, int x, int y) {
        int c = choosepeople * 9;
        People[c + 7] += exp;
        if (GameScreen.act != null && GameScreen.act[s_iChar] != null) {
            GameScreen.act[s_iChar].showNum(exp, x - 10, y - 80);
        }
        while (People[c + 7] >= People[c + 8]) {
            People[c + 7] -= People[c + 8];
            People[c]++;
            People[c + 8] = 200 * People[c];
            People[c + 2] += 40;
            People[c + 4] += 15;
            People[c + 5] += 25;
            People[c + 6] += 8;
            People[c + 1] = People[c + 2];
            People[c + 3] = People[c + 4];
            showLevelup = true;
        }
    }

    /**
     * Puts the hero in action 9 and passes 15 to ActorQie for the actors at the hero's m_ID+10 and
     * m_ID+11.
     */
    static void showlevel() {
        Actor a = GameScreen.act[s_iChar];
        showLevelup = false;
        a.objectRemodel(9, 1);
        GameScreen.act[a.m_ID + 10].ActorQie(15, 0, false);
        GameScreen.act[a.m_ID + 11].ActorQie(15, 1, false);
    }

    /**
     * Later calls do not restart the counter that GameMain is advancing.
     */
    static void gameOver() {
        if (s_iGameOver == 0) {
            s_iGameOver = 1;
        }
    }

    static void setshowmap(int a, int b) {
        showmap_in = 1;
    }

    /**
     * GameMain counts s_iDunTime down and clears Dun at 0.
     */
    static void showDun(int id) {
        Dun = true;
        s_iDunId = id;
        s_iDunTime = 160;
    }

    static void showNPCDun(int id) {
        NPC_Dun = true;
        s_iNPCDunId = id;
        s_iNPCDunTime = 160;
    }

    /**
     * Returns 0 outside the map or before a map is loaded, and drawPlay draws nothing for 0.
     */
    static byte getTilePro(int x, int y) {
        if (s_byTile == null || x < 0 || y < 0 || x >= s_iTileBorderX[0] || y >= s_iTileBorderY[0]) {
            return 0;
        }
        return s_byTile[y * s_iTileBorderX[0] + x];
    }

    static void showNum(Image pic, int num, int x, int y, int w, int h, int dl) {
        PAINT.showNum(g2, pic, num, x, y, w, h, dl);
    }

    static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            throw new RuntimeException(name + ".png: " + e);
        }
    }

    static void ActorImage_init(int type) {
        if (getPic(type) == null) {
            setPic(type, loadImage(PIC_NAME[type]));
        }
    }

    static void ActorImage_null(int type) {
        setPic(type, null);
    }

    /**
     * Builds a temporary Anim for the type and returns whatever its initPic leaves in m_imgObject.
     */
    static Image getPic(int type) {
        Anim a = new Anim();
        a.ID = type;
        a.initPic();
        return a.m_imgObject;
    }

    /**
     * Types 0 and 24 share s_hero, so clearing either one clears both.
     */
    static void setPic(int type, Image img) {
        switch (type) {
        case 0: case 24: s_hero = img; break;
        case 1: s_ceo = img; break;
        case 2: s_hero2 = img; break;
        case 3: s_npc_heitao = img; break;
        case 4: s_npc_meihua = img; break;
        case 5: s_map_zhiwubaozha = img; break;
        case 6: s_map_penquan = img; break;
        case 7: s_map_shiqiang = img; break;
        case 8: s_map_kaijia = img; break;
        case 9: s_map_dichilun = img; break;
        case 10: s_map_futoubaidong = img; break;
        case 11: s_magic_jianyu = img; break;
        case 12: s_magic_guangzhijian = img; break;
        case 13: s_huilibiao = img; break;
        case 14: s_magic_heitao = img; break;
        case 15: s_levelup = img; break;
        case 16: s_map_penhuo = img; break;
        case 17: s_nvzhujiao01 = img; break;
        case 18: s_nvzhujiao02 = img; break;
        case 19: s_boss1 = img; break;
        case 20: s_boss2 = img; break;
        case 21: s_boss3 = img; break;
        case 22: s_boss4 = img; break;
        case 23: s_boss5 = img; break;
        case 25: s_npc_pao = img; break;
        case 26: s_luandou = img; break;
        case 27: s_boss3_magic = img; break;
        case 28: s_boss5_magic = img; break;
        case 29: s_xiaochoupao = img; break;
        case 30: s_shengjiangtai = img; break;
        case 31: s_bingci = img; break;
        case 32: s_item = img; break;
        }
    }

    // 数据读取: 两字节低位在前
    static int READ_BASED_DATA(InputStream is) throws IOException {
        int lo = is.read();
        return (lo & 0xff) | (is.read() & 0xff) << 8;
    }

    static int getDataLength(InputStream is) throws IOException {
        return is.read() & 0xff;
    }

    /**
     * Loops because one read may return fewer bytes than asked. It stops at end of stream and
     * returns the count actually read.
     */
    static int READ_DETAIL_DATA(InputStream is, byte[] buf, int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = is.read(buf, off + n, len - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    /**
     * Same two-byte little-endian format as READ_BASED_DATA, read from a byte array with off
     * pointing at the low byte.
     */
    static int disposeData(byte[] buf, int off) {
        return (buf[off] & 0xff) | (buf[off + 1] & 0xff) << 8;
    }
}
