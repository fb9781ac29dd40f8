/*
 * Stand-in for the device's Nokia UI API (com.nokia.mid.ui.FullCanvas), which no registry serves:
 * a Canvas that takes the whole screen, and the key codes of its left and right soft keys.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
