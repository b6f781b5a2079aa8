/*
 * Computes the bounding edges of a point set, given either as a flat x,y array or as a list of
 * PointF. An instance wraps one array, taken from a Stroke or passed in directly, and forwards to
 * the static getters. Those getters fold min or max over the x values (even indices) or the y
 * values (odd indices), using a MyClosure reducer. A null or empty input yields 0 rather than
 * null.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;

public class PointUtilsForStroke {

    /**
     * Stores the array reference as given, so the getters see any later changes made to that
     * array.
     */
    private final float[] mPts;

    public static PointUtilsForStroke getInstanceFrom(final Stroke aStroke) {
        return new PointUtilsForStroke(aStroke.getPts());
    }

    public static PointUtilsForStroke getInstanceFrom(final float[] apts) {
        return new PointUtilsForStroke(apts);
    }

    private PointUtilsForStroke(final float[] apts) {
        this.mPts = apts;
    }

    public Float getLeft() {
        return getLeft(this.mPts);
    }

    public Float getTop() {
        return getTop(this.mPts);
    }

    public Float getRight() {
        return getRight(this.mPts);
    }

    public Float getBottom() {
        return getBottom(this.mPts);
    }

    /**
     * Folds over the even indices only. The first x seeds the result and each later x is reduced
     * with it. For example, {3, 9, 1, 4} with the min reducer gives 3, then min(3, 1) = 1.
     */
    private static float getLeftOrRight(MyClosure aClosure, float[] pts) {
        if(pts==null) {
            return 0f;
        }
        if(pts.length < 1) {
            return 0f;
        }

        Float res = null;
        for(int i=0; i<pts.length; i+=2) {
            float x = pts[i];
            if(res==null) {
                res = x;
            } else {
                res = aClosure.call(res, x);
            }
        }
        return res;
    }

    /**
     * Same fold as getLeftOrRight, but it starts at index 1 so it reads only the y values.
     */
    private static float getTopOrBottom(MyClosure aClosure, float[] pts) {
        if(pts==null) {
            return 0f;
        }
        if(pts.length < 1) {
            return 0f;
        }

        Float res = null;
        for(int i=1; i<pts.length; i+=2) {
            float y = pts[i];
            if(res==null) {
                res = y;
            } else {
                res = aClosure.call(res, y);
            }
        }
        return res;
    }

    public static Float getLeft(float[] pts) {
        return getLeftOrRight(MY_CLOSURE_MIN, pts);
    }

    public static Float getRight(float[] pts) {
        return getLeftOrRight(MY_CLOSURE_MAX, pts);
    }

    public static Float getTop(float[] pts) {
        return getTopOrBottom(MY_CLOSURE_MIN, pts);
    }

    public static Float getBottom(float[] pts) {
        return getTopOrBottom(MY_CLOSURE_MAX, pts);
    }

    public static Float getLeft(List<PointF> pts) {
        return getLeftOrRight(MY_CLOSURE_MIN, pts);
    }

    public static Float getRight(List<PointF> pts) {
        return getLeftOrRight(MY_CLOSURE_MAX, pts);
    }

    public static Float getTop(List<PointF> pts) {
        return getTopOrBottom(MY_CLOSURE_MIN, pts);
    }

    public static Float getBottom(List<PointF> pts) {
        return getTopOrBottom(MY_CLOSURE_MAX, pts);
    }

    /**
     * List form of the x fold: it reads each PointF's x, seeds with the first, and returns 0 for a
     * null or empty list.
     */
    private static float getLeftOrRight(
            MyClosure aClosure, List<PointF> pts) {
        if(pts==null) {
            return 0f;
        }
        if(pts.size() < 1) {
            return 0f;
        }

        Float res = null;
        for(PointF aPtsF : pts) {
            float x = aPtsF.x;
            if(res==null) {
                res = x;
            } else {
                res = aClosure.call(res, x);
            }
        }
        return res;
    }

    /**
     * List form of the y fold, seeding with the first point's y.
     */
    private static float getTopOrBottom(
            MyClosure aClosure, List<PointF> pts) {
        if(pts==null) {
            return 0f;
        }
        if(pts.size() < 1) {
            return 0f;
        }

        Float res = null;
        for(PointF aPtsF : pts) {
            float y = aPtsF.y;
            if(res==null) {
                res = y;
            } else {
                res = aClosure.call(res, y);
            }
        }
        return res;
    }

    /**
     * A binary reducer that lets a single loop compute either the minimum or the maximum edge.
     */
    private interface MyClosure {
        public float call(float a, float b);
    }

    private static class MyClosureMin implements MyClosure {
        public float call(float a, float b) {
            return Math.min(a, b);
        }
    }

    private static class MyClosureMax implements MyClosure {
        public float call(float a, float b) {
            return Math.max(a, b);
        }
    }

    /**
     * Shared stateless reducer instances, used by every getter.
     */
    private static MyClosure MY_CLOSURE_MIN = new MyClosureMin();
    private static MyClosure MY_CLOSURE_MAX = new MyClosureMax();
}
