/*
 * Connects the MIDlet lifecycle to one shared Game: init stores the instance and creates the game,
 * start either starts or resumes it according to Game's paused flag, and exit may issue a platform
 * request before destroying the app.
 */
import com.c;

import javax.microedition.lcdui.Displayable;

public class cMIDlet extends c {
    public static Displayable display;
    static cMIDlet instance;
    static Game game;
    public static boolean Gjia;

    /**
     * Needs init to have run first, since game is only assigned there.
     */
    public void STARTAPP() {
        if (!Game.s_bGAME_PAUSED) {
            game.startApp();
        } else {
            game.showNotify();
        }
    }

    public void pauseApp() {
        if (!Game.s_bGAME_PAUSED) {
            game.hideNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        Game.quitApp();
        notifyDestroyed();
    }

    public void exit() {
        if (!Is_Run) {
            try {
                // Reached only while Is_Run is false; any exception is swallowed so that
                // destroyApp still runs.
                instance.platformRequest("http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel");
            } catch (Exception e) {
            }
        }
        destroyApp(true);
        instance = null;
    }

    public void init() {
        instance = this;
        game = new Game();
    }
    public static boolean Is_Run;
}
