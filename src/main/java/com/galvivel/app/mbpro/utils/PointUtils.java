/*
 * Converts between flat coordinate arrays laid out as x0, y0, x1, y1, … and lists of PointF, and
 * copies such arrays element by element.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PointUtils {

    public static float[] copyPts(float[] pts) {
        int size = pts.length;
        float[] result = new float[size];
        for (int i = 0; i < size; i++) {
            result[i] = pts[i];
        }
        return result;
    }
    public static List<PointF> toPointList(float[] pts) {
        List<PointF> allPts = new ArrayList<PointF>();
        // The pair count is rounded down, so a trailing unpaired value in an odd-length array is
        // ignored.
        int size = pts.length / 2;
        for (int i = 0; i < size; i++) {
            allPts.add(new PointF(
                    pts[i * 2],
                    pts[i * 2 + 1]));
        }
        return allPts;
    }

    public static float[] toPts(List<PointF> allPts) {
        int size = allPts.size();

        // The array is twice the list size, with x at even indices and y at odd ones.
        float[] pts = new float[size * 2];

        for (int i = 0; i < size; i++) {
            final PointF c = allPts.get(i);
            pts[i * 2] = c.x;
            pts[i * 2 + 1] = c.y;
        }

        return pts;
    }
}
