/*
 * Stroke width grows linearly by one sixteenth of the base per level: level 0 gives 20, level 1
 * gives 21.25 and level 16 gives 40.
 */
package com.galvivel.app.mbpro.utils;

public class BranchWidthUtils {
    public static float CONNECTION_LINE_WIDTH = 20;

    public static float calcLineStrokeWidth(final int currentLevel) {
        final float level = currentLevel;
        return CONNECTION_LINE_WIDTH + (level / 16f) * CONNECTION_LINE_WIDTH;
    }
}
