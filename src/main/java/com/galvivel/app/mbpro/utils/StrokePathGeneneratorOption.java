/*
 * Holds a smooth-mode flag and a scale for path building. The factories give a smooth option with
 * the scale taken from a matrix (1 when the matrix is null), a smooth option with an explicit
 * scale, or a non-smooth option with scale 1. The flag is fixed at construction, while the scale
 * can be changed with setScale.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;

public class StrokePathGeneneratorOption {
    private boolean mSmoothMode;
    private float scale;

    public final boolean isSmoothMode() {
        return mSmoothMode;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Passes a null matrix, so createScale yields a scale of 1.
     */
    private StrokePathGeneneratorOption(boolean aSmoothMode) {
        this(aSmoothMode, null);
    }

    /**
     * A null matrix falls back to a scale of 1. Otherwise the current matrix scale is captured
     * once and not tracked afterward.
     */
    private static float createScale(final ICanvasMatrix aMatrix) {
        if (aMatrix == null) {
            return 1f;
        } else {
            return aMatrix.getScale();
        }
    }

    private StrokePathGeneneratorOption(boolean aSmoothMode,
                                        final ICanvasMatrix aMatrix) {
        this(aSmoothMode, createScale(aMatrix));
    }

    private StrokePathGeneneratorOption(boolean aSmoothMode,
                                        final float aScale) {
        this.mSmoothMode = aSmoothMode;
        this.scale = aScale;
    }

    public static StrokePathGeneneratorOption getSmoothInstance(
            final ICanvasMatrix aMatrix) {
        return new StrokePathGeneneratorOption(true, aMatrix);
    }

    public static StrokePathGeneneratorOption getSmoothInstance(
            final float aScale) {
        return new StrokePathGeneneratorOption(true, aScale);
    }

    public static StrokePathGeneneratorOption getNotSmoothInstance() {
        return new StrokePathGeneneratorOption(false);
    }
}
