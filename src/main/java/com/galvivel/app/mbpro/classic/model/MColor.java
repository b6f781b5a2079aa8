/*
 * Holds an ARGB color as 0 to 255 integer channels and renders it as a space-separated string of
 * RGB components from 0 to 1, optionally flattening translucency onto a background color.
 */
package com.galvivel.app.mbpro.classic.model;

public class MColor {

    public int alpha;
    public int red, green, blue;
    public static MColor BLACK = MColor.getInstance(255, 0, 0, 0);
    public static MColor WHITE = MColor.getInstance(255, 255, 255, 255);
    public static MColor GRAY = MColor.getInstance(255, 128, 128, 128);

    public static MColor getInstance(int alpha, int red, int green, int blue) {
        MColor color = new MColor();
        color.alpha = alpha;
        color.red = red;
        color.green = green;
        color.blue = blue;
        return color;
    }

    public static MColor getInstance(MColor color) {
        MColor newColor = new MColor();
        newColor.red = color.red;
        newColor.green = color.green;
        newColor.blue = color.blue;
        newColor.alpha = color.alpha;
        return newColor;
    }

    /**
     * Alpha is ignored; for example red 255, green 0, blue 0 gives "1.0 0.0 0.0".
     */
    public String toRawPdfExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append(((float) red / 255.f)).append(" ");
        sb.append(((float) green / 255.f)).append(" ");
        sb.append(((float) blue / 255.f));
        return sb.toString();
    }

    /**
     * When alpha is below 255, each channel is blended linearly with the background, whose own
     * alpha is ignored. For example, alpha 51 (a = 0.2) with red 255 over a background red of 0
     * gives 51 / 255 = 0.2.
     */
    public String toRawPdfExpression(MColor bgColor) {
        if (alpha >= 255) {
            return toRawPdfExpression();
        }

        StringBuilder sb = new StringBuilder();
        float a = alpha / 255f;
        float rr = (red * a + bgColor.red * (1f - a)) / 255f;
        float gg = (green * a + bgColor.green * (1f - a)) / 255f;
        float bb = (blue * a + bgColor.blue * (1f - a)) / 255f;
        sb.append(rr).append(" ");
        sb.append(gg).append(" ");
        sb.append(bb);
        return sb.toString();

    }
}
