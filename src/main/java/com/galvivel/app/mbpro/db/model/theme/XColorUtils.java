package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

/**
 * Colour values for the theme palettes.
 */
class XColorUtils {

    /**
     * Alpha of a colour that is mixed with the background: ColorUtils.fixColor(background,
     * fix(pen)) gives the pen colour with a quarter of the background in it.
     */
    private static int MIX_ALPHA = 0xBF;

    static int fix(int src) {
        return fix(src, MIX_ALPHA);
    }

    /**
     * The red, green and blue of src with the given alpha (0-255).
     */
    static int fix(int src, int alpha) {
        return Color.argb(alpha, Color.red(src), Color.green(src), Color.blue(src));
    }
}
