/*
 * Converts between a packed Android ARGB int and an MColor with separate red, green, blue and
 * alpha fields; toMColor fills each field with a value from 0 to 255, and toAndroidColor packs
 * them back.
 */
package com.galvivel.app.mbpro.pdf.utils;

import android.graphics.Color;

import com.galvivel.app.mbpro.pdf.m.MColor;

public class MColorUtils {
	final static public MColor toMColor(int color) {
		MColor mColor = new MColor();
		mColor.red = Color.red(color);
		mColor.green = Color.green(color);
		mColor.blue = Color.blue(color);
		mColor.alpha = Color.alpha(color);
		return mColor;
	}

	final static public int toAndroidColor(MColor mColor) {
		return Color.argb(mColor.alpha, mColor.red, mColor.green,
				mColor.blue);
	}
}
