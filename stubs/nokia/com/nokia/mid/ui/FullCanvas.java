// Stand-in for the Nokia UI API (com.nokia.mid.ui), the phone's own library that no
// registry serves: only the members that the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A Canvas that takes the whole screen, soft keys included. */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
