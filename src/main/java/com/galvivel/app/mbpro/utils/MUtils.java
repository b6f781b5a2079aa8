/*
 * Thin static wrappers for a path direction, the platform home id and a bitwise AND, e.g. mand(6,
 * 3) = 2.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Path;

public class MUtils {

	public static Path.Direction getPathDirectionCw() {
		return Path.Direction.CW;
	}

	public static int getHomeId() {
		return android.R.id.home;
	}

	public static int mand(int x, int y) {
		return (x & y);
	}

}
