// Stand-in for the Nokia UI API (com.nokia.mid.ui), the phone's own library that no
// registry serves: only the members that the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils {

    private DirectUtils() {
    }

    /** Returns the DirectGraphics view of the given Graphics. */
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics() {
        };
    }
}
