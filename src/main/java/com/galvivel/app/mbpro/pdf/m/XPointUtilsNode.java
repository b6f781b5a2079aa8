/*
 * Computes the combined bounding edges of a list of `XNode` from each node's `getBounds()`
 * rectangle, which is the top-left corner plus the size. Each method keeps a running min or max
 * that starts as `null`. Unlike the stroke and group helpers, the result passes through `fix`, so
 * it is never `null`.
 */
package com.galvivel.app.mbpro.pdf.m;

import java.util.List;

public class XPointUtilsNode {
    /**
     * Turns the `null` of an empty scan into 0, so an empty list reports all four edges as 0.
     */
    private static float fix(Float val) {
        if(val == null) {
            return 0f;
        }
        return val;
    }

    /**
     * Nodes with boxes (80, 10, 120, 30) and (50, 40, 70, 60) give left 50, top 10, right 120 and
     * bottom 60.
     */
    public static Float getLeft(final List<XNode> list) {
        Float min = null;
        for (final XNode xx : list) {
            final float val = xx.getBounds().left;
            if (min == null) {
                min = val;
            } else {
                min = Math.min(min, val);
            }
        }
        return fix(min);
    }
    public static Float getTop(final List<XNode> list) {
        Float min = null;
        for (final XNode xx : list) {
            final float val = xx.getBounds().top;
            if (min == null) {
                min = val;
            } else {
                min = Math.min(min, val);
            }
        }
        return fix(min);
    }
    public static Float getRight(final List<XNode> list) {
        Float max = null;
        for (final XNode xx : list) {
            final float val = xx.getBounds().right;
            if (max == null) {
                max = val;
            } else {
                max = Math.max(max, val);
            }
        }
        return fix(max);
    }
    public static Float getBottom(final List<XNode> list) {
        Float max = null;
        for (final XNode xx : list) {
            final float val = xx.getBounds().bottom;
            if (max == null) {
                max = val;
            } else {
                max = Math.max(max, val);
            }
        }
        return fix(max);
    }
}
