/*
 * Prepares stroke points. It drops consecutive exact duplicates and classifies the gap between two
 * points as SAME, NEAR or NORMAL after scaling.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class StrokePathGenUtils {

    /**
     * IKICHI_1 is 2 and IKICHI_2 is one hundredth of it, 0.02. These are the NEAR and SAME
     * thresholds used by valid.
     */
    private static float IKICHI_1 = 2f;
    private static float IKICHI_2 = IKICHI_1/100;

    /**
     * A point is kept only if the next point differs from it exactly, and the last point is always
     * kept. For example, A, A, B becomes A, B. Lists with fewer than two points are returned as
     * the same instance.
     */
    public static List<PointF> removeSamePoint(final List<PointF> aAllPts) {
        final int allSize = aAllPts.size();
        if(allSize < 2) {
            return aAllPts;
        }

        final List<PointF> result = new ArrayList<PointF>();
        for(int i=0; i<allSize-1; i++) {
            final PointF p1 = aAllPts.get(i);
            final PointF p2 = aAllPts.get(i+1);

            final boolean same = (p1.x == p2.x && p1.y == p2.y);
            if(!same) {
                result.add(p1);
            }
        }
        result.add(aAllPts.get(allSize-1));

        return result;
    }

    public static TwoPointState valid(final PointF aPointF1, final PointF aPointF2,
                             final float aScale) {
        return valid(aPointF1.x, aPointF1.y, aPointF2.x, aPointF2.y, aScale);
    }

    public static TwoPointState valid(final PointF aPointF1,
                             final float aX2, final float aY2,
                             final float aScale) {
        return valid(aPointF1.x, aPointF1.y, aX2, aY2, aScale);
    }

    public static TwoPointState valid(final float aX1, final float aY1,
                             final float aX2, final float aY2,
                             final float aScale) {
        // The differences are multiplied by the scale before comparison, and both axes must fall
        // under a threshold. For example, a difference of 0.5 at scale 2 becomes 1, which gives
        // NEAR.
        final float diffX = Math.abs(aX1 - aX2) * aScale;
        final float diffY = Math.abs(aY1 - aY2) * aScale;
        if(diffX < IKICHI_2 && diffY < IKICHI_2) {
            return TwoPointState.SAME;
        }
        if(diffX < IKICHI_1 && diffY < IKICHI_1) {
            return TwoPointState.NEAR;
        }
        return TwoPointState.NORMAL;
    }
}
