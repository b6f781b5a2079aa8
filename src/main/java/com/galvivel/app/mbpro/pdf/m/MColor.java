/*
 * Holds an ARGB colour as four 0–255 channels and formats it as the three-number RGB string that
 * PDF content expects. When alpha is below 255, it flattens the colour against a background.
 */
package com.galvivel.app.mbpro.pdf.m;

public class MColor {
	public int alpha;
	public int red;
	public int green;
	public int blue;

	public static MColor BLACK = getInstance(0xff, 0x00, 0x00, 0x00);
	public static MColor WHITE = getInstance(0xff, 0xff, 0xff, 0xff);
	public static MColor GRAY = getInstance(0xff, 0x80, 0x80, 0x80);

	public static MColor getInstance(final int alpha, final int red,
			final int green, final int blue) {
		final MColor r = new MColor();
		r.alpha = alpha;
		r.red = red;
		r.green = green;
		r.blue = blue;
		return r;
	}

	public static MColor getInstance(final MColor other) {
		final MColor r = new MColor();
		r.red = other.red;
		r.green = other.green;
		r.blue = other.blue;
		r.alpha = other.alpha;
		return r;
	}

	/**
	 * Alpha is ignored here, and each channel is scaled to 0..1; for example, GRAY gives about
	 * 0.502 for each number.
	 */
	public String toRawPdfExpression() {
		return (red / 255.0f) + " " + (green / 255.0f) + " " + (blue / 255.0f);
	}

	/**
	 * Colours with alpha below 255 are blended over bgColor's RGB. For example, red 255 at alpha
	 * 128 over black gives about 0.502. The background's own alpha is not used.
	 */
	public String toRawPdfExpression(final MColor bgColor) {
		if (alpha >= 255)
			return toRawPdfExpression();

		float cr = bgColor.red;
		float cg = bgColor.green;
		float cb = bgColor.blue;

		float r = red;
		float g = green;
		float b = blue;
		float a = alpha / 255f;
		return ((r * a + cr * (1.0f - a)) / 255) + " "
				+ ((g * a + cg * (1.0f - a)) / 255) + " "
				+ ((b * a + cb * (1.0f - a)) / 255);
	}
}
