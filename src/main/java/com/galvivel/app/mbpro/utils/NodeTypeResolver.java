/*
 * Classifies a node as left or right of a reference rectangle by comparing the horizontal centers
 * of the two rectangles.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;
import android.graphics.RectF;

public class NodeTypeResolver {
    public static int TYPE_LEFT=0;
    public static int TYPE_RIGHT=1;

    public static boolean isTypeLeft(RectF nodeBounds, RectF mbR) {
        return getType(nodeBounds, mbR) == TYPE_LEFT;
    }

    public static boolean isTypeRight(RectF nodeBounds, RectF mbR) {
        return !isTypeLeft(nodeBounds, mbR);
    }

    /**
     * A node center strictly left of mbR's center gives TYPE_RIGHT, while an equal or greater x
     * gives TYPE_LEFT. For example, centers 10 and 50 give TYPE_RIGHT. isTypeRight is simply the
     * negation of isTypeLeft.
     */
    public static int getType(RectF nodeBounds, RectF mbR) {
        PointF FR_POINT_F = calcCenterPoint(nodeBounds);
        PointF TO_POINT_F = calcCenterPoint(mbR);
        if (FR_POINT_F.x < TO_POINT_F.x) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }

    public static PointF calcCenterPoint(final RectF rectF) {
        float x = (rectF.left + rectF.right) / 2;
        float y = (rectF.top + rectF.bottom) / 2;
        return new PointF(x, y);
    }
}
