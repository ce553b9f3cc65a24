/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which no served package holds:
 * a MIDP Canvas that puts itself in full-screen mode, and nothing more.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
