/*
 * Blends a color with a background color into a fully opaque color.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Color;

abstract class BaseColorUtils {

	protected static int fixColor(final int color) {
		return fixColor(Color.WHITE, color);
	}

	protected static int fixColor(final int bgColor, final int color) {
		final int red0 = Color.red(bgColor);
		final int green0 = Color.green(bgColor);
		final int blue0 = Color.blue(bgColor);
		final int alpha0 = Color.alpha(bgColor);

		final int red1 = Color.red(color);
		final int green1 = Color.green(color);
		final int blue1 = Color.blue(color);

		// An opaque background returns color unchanged, so the one-argument form with Color.WHITE
		// does too. Example: background alpha 51 gives rate0 0.2, so red 255 over red 0 gives 51.
		// The alpha of color is ignored.
		if (alpha0 >= 255) {
			return color;
		} else {
			final float rate0 = alpha0 / 255.0f;
			final float rate1 = 1.0f - rate0;
			return Color.argb(255, (int) (red0 * rate0 + red1 * rate1),
					(int) (green0 * rate0 + green1 * rate1),
					(int) (blue0 * rate0 + blue1 * rate1));
		}

	}

}
