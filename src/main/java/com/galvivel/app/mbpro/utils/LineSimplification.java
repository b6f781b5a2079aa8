package com.galvivel.app.mbpro.utils;

/**
 * Drops stroke points that add no visible detail.
 */
public class LineSimplification {

    /**
     * Largest distance, in virtual units, that a dropped point may lie off the simplified line.
     */
    private static final float EPSILON = 1f;

    /**
     * Ramer-Douglas-Peucker over flat x,y pairs. The first and last points are always kept; fewer
     * than three points are returned as given.
     */
    public static float[] ramerDouglasPeucker(final float[] pts) {
        final int n = pts.length / 2;
        if (n < 3) {
            return pts;
        }
        final boolean[] keep = new boolean[n];
        keep[0] = true;
        keep[n - 1] = true;
        simplify(pts, 0, n - 1, keep);

        int count = 0;
        for (boolean k : keep) {
            if (k) {
                count++;
            }
        }
        final float[] result = new float[count * 2];
        int j = 0;
        for (int i = 0; i < n; i++) {
            if (keep[i]) {
                result[j++] = pts[i * 2];
                result[j++] = pts[i * 2 + 1];
            }
        }
        return result;
    }

    private static void simplify(final float[] pts, final int first, final int last,
                                 final boolean[] keep) {
        float maxDistance = 0;
        int index = -1;
        for (int i = first + 1; i < last; i++) {
            final float d = distance(pts, i, first, last);
            if (d > maxDistance) {
                maxDistance = d;
                index = i;
            }
        }
        if (index >= 0 && maxDistance > EPSILON) {
            keep[index] = true;
            simplify(pts, first, index, keep);
            simplify(pts, index, last, keep);
        }
    }

    /**
     * Distance of point i from the line through points a and b, or from a when a and b coincide.
     */
    private static float distance(final float[] pts, final int i, final int a, final int b) {
        final float ax = pts[a * 2], ay = pts[a * 2 + 1];
        final float dx = pts[b * 2] - ax, dy = pts[b * 2 + 1] - ay;
        final float px = pts[i * 2] - ax, py = pts[i * 2 + 1] - ay;
        final float len = (float) Math.hypot(dx, dy);
        if (len == 0) {
            return (float) Math.hypot(px, py);
        }
        return Math.abs(dx * py - dy * px) / len;
    }
}
