/*
 * Formats a color as "r,g,b" text, dropping alpha, and flattens a translucent color onto a
 * background into one opaque color.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Color;

public class ColorUtils {
    public static String toString(final int color) {
        return Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
    }

    /**
     * Standard alpha blending that ignores the background's alpha and truncates each channel; red
     * at alpha 128 over white gives about (255,127,127) with alpha 255. A fully opaque overColor
     * is returned unchanged.
     */
    public static int fixColor(final int color, final int overColor) {
        final int A = Color.alpha(overColor);

        if (A >= 255) {
            return overColor;
        }

        float backR = Color.red(color) / 255.0f;
        float backG = Color.green(color) / 255.0f;
        float backB = Color.blue(color) / 255.0f;

        float R = Color.red(overColor) / 255.0f;
        float G = Color.green(overColor) / 255.0f;
        float B = Color.blue(overColor) / 255.0f;

        float a = A / 255.0f;

        float r = R * a + backR * (1.0f - a);
        float g = G * a + backG * (1.0f - a);
        float b = B * a + backB * (1.0f - a);

        return Color.argb(255, (int) (r * 255.0f), (int) (g * 255.0f),
                (int) (b * 255.0f));

    }
}
