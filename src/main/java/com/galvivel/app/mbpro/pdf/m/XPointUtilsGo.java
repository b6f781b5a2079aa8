/*
 * Computes the combined bounding edges of a list of `XGroup` from each group's `getBounds()`
 * rectangle. Each method keeps a running min or max that starts as `null`. The result is `null`
 * for an empty list, so callers must handle that before unboxing.
 */
package com.galvivel.app.mbpro.pdf.m;

import java.util.List;

public class XPointUtilsGo {

    /**
     * Smallest left edge among the groups: boxes whose left edges are 10 and 4 give 4.
     */
    public static Float getLeft(final List<XGroup> list) {
        Float min = null;
        for (final XGroup dd : list) {
            final float val = dd.getBounds().left;
            if (min == null) {
                min = val;
            } else {
                min = Math.min(min, val);
            }
        }
        return min;
    }
    public static Float getTop(final List<XGroup> list) {
        Float min = null;
        for (final XGroup dd : list) {
            final float val = dd.getBounds().top;
            if (min == null) {
                min = val;
            } else {
                min = Math.min(min, val);
            }
        }
        return min;
    }
    public static Float getRight(final List<XGroup> list) {
        Float max = null;
        for (final XGroup dd : list) {
            final float val = dd.getBounds().right;
            if (max == null) {
                max = val;
            } else {
                max = Math.max(max, val);
            }
        }
        return max;
    }
    public static Float getBottom(final List<XGroup> list) {
        Float max = null;
        for (final XGroup dd : list) {
            final float val = dd.getBounds().bottom;
            if (max == null) {
                max = val;
            } else {
                max = Math.max(max, val);
            }
        }
        return max;
    }

}
