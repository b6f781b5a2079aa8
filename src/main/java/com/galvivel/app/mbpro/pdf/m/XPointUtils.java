/*
 * Finds the extreme x and y coordinates of points, either for one wrapped point list or across all
 * points of a list of `XStroke`. Each method scans every point and keeps a running min or max in a
 * boxed `Float`, which starts as `null` and takes the first value seen. When there are no points
 * at all, the result is `null`, so callers must check before unboxing.
 */
package com.galvivel.app.mbpro.pdf.m;

import android.graphics.PointF;

import java.util.List;

public class XPointUtils {

    public static XPointUtils getInstanceFrom(final XStroke xx) {
        return new XPointUtils(xx.getPointList());
    }

    public static XPointUtils getInstanceFrom(final List<PointF> list) {
        return new XPointUtils(list);
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes to that list or its points show up in
     * later calls.
     */
    private final List<PointF> pointList;

    private XPointUtils(final List<PointF> list) {
        pointList = list;
    }

    /**
     * Minimum x over the points: for (3, 5) and (1, 7) the left is 1, the top 5, the right 3 and
     * the bottom 7. An empty list returns `null`.
     */
    public final Float getLeft() {
        Float min = null;
        for (final PointF pf : pointList) {
            if (min == null) {
                min = pf.x;
            } else {
                min = Math.min(min, pf.x);
            }
        }
        return min;
    }

    public final Float getTop() {
        Float min = null;
        for (final PointF pf : pointList) {
            if (min == null) {
                min = pf.y;
            } else {
                min = Math.min(min, pf.y);
            }
        }
        return min;
    }

    public final Float getRight() {
        Float max = null;
        for (final PointF pf : pointList) {
            if (max == null) {
                max = pf.x;
            } else {
                max = Math.max(max, pf.x);
            }
        }
        return max;
    }

    public final Float getBottom() {
        Float max = null;
        for (final PointF pf : pointList) {
            if (max == null) {
                max = pf.y;
            } else {
                max = Math.max(max, pf.y);
            }
        }
        return max;
    }

    /**
     * The static forms flatten every stroke's points into one scan, so strokes with no points are
     * skipped. An empty list, or strokes that all lack points, yields `null`.
     */
    public static Float getLeft(final List<XStroke> list) {
        Float min = null;
        for (final XStroke dd : list) {
            for (final PointF pp : dd.getPointList()) {
                if (min == null) {
                    min = pp.x;
                } else {
                    min = Math.min(min, pp.x);
                }
            }
        }
        return min;
    }
    public static Float getTop(final List<XStroke> list) {
        Float min = null;
        for (final XStroke dd : list) {
            for (final PointF pp : dd.getPointList()) {
                if (min == null) {
                    min = pp.y;
                } else {
                    min = Math.min(min, pp.y);
                }
            }
        }
        return min;
    }
    public static Float getRight(final List<XStroke> list) {
        Float max = null;
        for (final XStroke dd : list) {
            for (final PointF pp : dd.getPointList()) {
                if (max == null) {
                    max = pp.x;
                } else {
                    max = Math.max(max, pp.x);
                }
            }
        }
        return max;
    }
    public static Float getBottom(final List<XStroke> list) {
        Float max = null;
        for (final XStroke dd : list) {
            for (final PointF pp : dd.getPointList()) {
                if (max == null) {
                    max = pp.y;
                } else {
                    max = Math.max(max, pp.y);
                }
            }
        }
        return max;
    }
}
