// Stand-in for the Nokia UI API (com.nokia.mid.ui), the phone's own library that no
// registry serves: only the members that the game calls.
package com.nokia.mid.ui;

/** Nokia's extended drawing interface; the game calls none of its members. */
public interface DirectGraphics {
}
