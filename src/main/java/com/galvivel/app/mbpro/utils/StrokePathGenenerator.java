/*
 * Turns a stroke's flat x,y array into an android Path. Each buildPath overload resets the
 * caller's Path and then calls buildPathAsSmooth with the option's scale. The point count decides
 * the shape: seven or more points make quadratic curves through midpoints, two to six make
 * straight segments, one makes a tiny segment, and zero leaves the path empty.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Path;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.GroupTmpStrokeCell;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

/**
 * build path.
 *
 */
public class StrokePathGenenerator {

    /**
     * The scale is read from this option on every call, so a later setScale takes effect on the
     * next build.
     */
    private final StrokePathGeneneratorOption mOption;

    /**
     * Uses a smooth option whose scale comes from the matrix, or 1 when the matrix is null.
     */
    public StrokePathGenenerator(final ICanvasMatrix aCanvasMatrix) {
        this(StrokePathGeneneratorOption.getSmoothInstance(
                aCanvasMatrix));
    }

    public StrokePathGenenerator(
            final StrokePathGeneneratorOption aOption) {
        this.mOption = aOption;
    }

    public final Path buildPath(final Path aPath,
                                final TmpStrokeCell aStrokeCell) {

        // Reset first, so a reused Path holds only this stroke's outline.
        aPath.reset();

        buildPathAsSmooth(
                aPath,
                aStrokeCell.getPts(), this.mOption.getScale());
        return aPath;
    }

    public final Path buildPath(final Path aPath,
                                final GroupTmpStrokeCell aStrokeCell) {

        aPath.reset();

        buildPathAsSmooth(
                aPath,
                aStrokeCell.getPts(), this.mOption.getScale());
        return aPath;
    }

    public final void buildPath(
            final Path aPath,
            final Stroke aStrokeCell) {

        aPath.reset();

        buildPathAsSmooth(
                aPath,
                aStrokeCell.getPts(), this.mOption.getScale());
    }

    private static int size(final float[] aAllPts) {
        return aAllPts.length / 2;
    }

    public static final void buildPathAsSmooth(
            final Path aPath,
            final float[] aAllPts, final float aScale) {
        // The pair count is rounded down, so a trailing unpaired value is ignored.
        int allSize = size(aAllPts);

        if (allSize > 6) {
            drawStrokeCasePointSizeIsSevenAndMore(
                    aPath, aAllPts, aScale);
            return;
        }
        if (allSize > 1) {
            drawStrokeCasePointSizeIsFromTwoToSix(aPath, aAllPts);
            return;
        }
        // With zero points nothing is added, and the path stays as it was after the reset.
        if(allSize == 1) {
            drawJustOnePointCase(aPath,
                    aAllPts[0], aAllPts[1]);
            return;
        }
    }

    private static void drawStrokeCasePointSizeIsSevenAndMore(Path aPath,
                                                                  float[] aAllPts,
                                                                  float aScale) {
        // Each interior point p is used as a control point, and the curve ends at the midpoint of
        // p and p+1. The loop covers points 1 to n-3, and a final curve uses point n-2 as the
        // control and ends exactly at the last point. For example, with seven points the loop
        // handles points 1 to 4 and the final curve uses point 5.
        aPath.moveTo(aAllPts[0], aAllPts[1]);
        final int lastI = (size(aAllPts) - 2) * 2;
        for (int i = 2; i < lastI; i += 2) {
            final float startX = aAllPts[i];
            final float startY = aAllPts[i + 1];
            final float toX2 = aAllPts[i + 2];
            final float toY2 = aAllPts[i + 3];

            final float controlX =
                    (startX + toX2)
                            / 2;
            final float controlY = (startY + toY2) / 2;

            // A curve is skipped when the control and end points are within 0.02 after scaling.
            // The path then continues from the previous end point.
            if (StrokePathGenUtils.valid(startX, startY,
                    controlX, controlY, aScale)
                    != TwoPointState.SAME) {
                aPath.quadTo(startX,
                        startY, controlX,
                        controlY);
            }
        }


        int length = aAllPts.length;
        final float startX = aAllPts[length-4];
        final float startY = aAllPts[length-3];
        final float toX2 = aAllPts[length-2];
        final float toY2 = aAllPts[length-1];
        if (StrokePathGenUtils.valid(startX, startY, toX2, toY2,
                aScale) != TwoPointState.SAME) {
            aPath.quadTo(startX, startY, toX2,
                                    toY2);
        }
    }

    /**
     * Connects every point with a straight segment, in the order given.
     */
    private static void drawStrokeCasePointSizeIsFromTwoToSix(Path aPath, float[] aAllPts) {
        aPath.moveTo(aAllPts[0], aAllPts[1]);
        for (int i = 1; i < size(aAllPts); i++) {
            aPath.lineTo(aAllPts[i * 2], aAllPts[i * 2 + 1]);
        }
    }

    private static void drawJustOnePointCase(Path aPath, float aPtsX, float aPtsY) {
        aPath.moveTo(aPtsX, aPtsY);
        // A bare moveTo draws nothing, so the 0.1 offset gives the single point a segment that can
        // be drawn.
        aPath.lineTo(aPtsX + 0.1f, aPtsY + 0.1f);
    }

}
