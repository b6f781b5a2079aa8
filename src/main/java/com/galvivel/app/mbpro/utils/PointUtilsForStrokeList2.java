/*
 * Merges the bounds of several strokes into one box. It takes the minimum of the lefts and tops
 * and the maximum of the rights and bottoms, as reported by each Stroke. An empty list returns
 * null. The first stroke's value seeds the result unchanged.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;

public class PointUtilsForStrokeList2 {
    /**
     * For example, stroke lefts 5, 2 and 8 give 2.
     */
    public static Float getLeft(List<Stroke> g) {
        Float result = null;
        for (Stroke s: g) {
            if (result == null) {
                result = s.getLeft();
            } else {
                result = Math.min(result.floatValue(),
                        s.getLeft().floatValue());
            }
        }
        return result;
    }

    public static Float getTop(List<Stroke> g) {
        Float result = null;
        for (Stroke s: g) {
            if (result == null) {
                result = s.getTop();
            } else {
                result = Math.min(result.floatValue(),
                        s.getTop().floatValue());
            }
        }
        return result;
    }


    /**
     * Takes the maximum: for example, rights 5, 2 and 8 give 8.
     */
    public static Float getRight(List<Stroke> g) {
        Float result = null;
        for (Stroke s: g) {
            if (result == null) {
                result = s.getRight();
            } else {
                result = Math.max(result.floatValue(),
                        s.getRight().floatValue());
            }
        }
        return result;
    }

    public static Float getBottom(List<Stroke> g) {
        Float result = null;
        for (Stroke s: g) {
            if (result == null) {
                result = s.getBottom();
            } else {
                result = Math.max(result.floatValue(),
                        s.getBottom().floatValue());
            }
        }
        return result;
    }

}
