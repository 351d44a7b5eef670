// Stand-in for the phone platform SDK's MIDlet base class com.c, which cannot be had.
// It does only what cMIDlet needs: startApp() runs init() once, then STARTAPP() every time.
package com;

import javax.microedition.midlet.MIDlet;

public abstract class c extends MIDlet {
    private boolean started;

    protected void startApp() {
        if (!started) {
            started = true;
            init();
        }
        STARTAPP();
    }

    public abstract void init();

    public abstract void STARTAPP();
}
