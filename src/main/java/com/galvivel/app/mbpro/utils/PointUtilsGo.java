/*
 * Merges the getBounds() rectangles of several groups into one box. It takes the minimum left and
 * top and the maximum right and bottom. An empty list returns null, and the first group's edge
 * seeds the result.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;

public class PointUtilsGo {
    /**
     * For example, group lefts 4, 1 and 7 give 1.
     */
    public static Float getLeft(List<Group> g) {
        Float result = null;
        for (Group gg: g) {
            float left = gg.getBounds().left;
            if (result == null) {
                result = left;
            } else {
                result = Math.min(result.floatValue(), left);
            }
        }
        return result;
    }

    public static Float getTop(List<Group> g) {
        Float result = null;
        for (Group gg: g) {
            float top = gg.getBounds().top;
            if (result == null) {
                result = top;
            } else {
                result = Math.min(result.floatValue(), top);
            }
        }
        return result;
    }


    /**
     * Takes the maximum: for example, group rights 4, 1 and 7 give 7.
     */
    public static Float getRight(List<Group> g) {
        Float result = null;
        for (Group gg: g) {
            float right = gg.getBounds().right;
            if (result == null) {
                result = right;
            } else {
                result = Math.max(result.floatValue(), right);
            }
        }
        return result;
    }

    public static Float getBottom(List<Group> g) {
        Float result = null;
        for (Group gg: g) {
            float bottom = gg.getBounds().bottom;
            if (result == null) {
                result = bottom;
            } else {
                result = Math.max(result.floatValue(), bottom);
            }
        }
        return result;
    }
}
