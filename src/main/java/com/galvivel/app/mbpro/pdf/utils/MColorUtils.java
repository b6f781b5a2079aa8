package com.galvivel.app.mbpro.pdf.utils;

import android.graphics.Color;

import com.galvivel.app.mbpro.pdf.m.MColor;

public class MColorUtils {
	/**
	 * Splits a packed ARGB int into its four 0 to 255 channels.
	 */
	final static public MColor toMColor(int color) {
		MColor metroColor = new MColor();
		metroColor.red = Color.red(color);
		metroColor.green = Color.green(color);
		metroColor.blue = Color.blue(color);
		metroColor.alpha = Color.alpha(color);
		return metroColor;
	}

	/**
	 * Inverse of toMColor, so toAndroidColor(toMColor(c)) gives back c.
	 */
	final static public int toAndroidColor(MColor metroColor) {
		return Color.argb(metroColor.alpha, metroColor.red, metroColor.green,
				metroColor.blue);
	}
}
