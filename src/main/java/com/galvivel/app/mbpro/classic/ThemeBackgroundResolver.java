/*
 * Maps a theme name to an opaque background color, falling back to white for unrecognised names. A
 * null name throws NullPointerException.
 */
package com.galvivel.app.mbpro.classic;

import android.graphics.Color;

class ThemeBackgroundResolver {

	static int getBackgroundColor(String themeName) {
		if (themeName.equals("WHITEBOARD")) {
			return Color.WHITE;
		} else if (themeName.equals("BLACKBOARD")) {
			return Color.argb(0xff, 70, 105, 100);
		} else if (themeName.equals("AUTUMN")) {
			return Color.argb(0xff, 0xff, 0xf2, 180);
		} else if (themeName.equals("BLACK")) {
			return Color.argb(0xff, 0x0, 0x0, 0x0);
		} else {
			return Color.WHITE;
		}
	}
}
