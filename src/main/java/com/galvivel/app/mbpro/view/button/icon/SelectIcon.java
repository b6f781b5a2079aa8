/*
 * Draws one open outline as a single contour, then transforms it by createMatrix(). It runs from
 * the bottom up the left side, across the top, and down a stepped right side to the bottom. The
 * five left points are shifted left by 4% of the width first, and without bounds an empty list is
 * returned.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class SelectIcon extends AbstractIcon {

    private static PointF createPoint(final float x, final float y) {
        return new PointF(x, y);
    }

    private static void moveTo(final Path path, final PointF p) {
        path.moveTo(p.x, p.y);
    }

    private static void lineTo(final Path path, final PointF p) {
        path.lineTo(p.x, p.y);
    }

    @Override
    protected List<Path> createPathList() {
        final RectF r = getBounds();
        if (r == null) {
            return new ArrayList<Path>();
        } else {
            final XPadding p = getPadding();
            final float w = r.right - r.left - (p.getLeft() + p.getRight());
            final float h = r.bottom - r.top - (p.getTop() + p.getBottom());

            final PointF p00 = createPoint(0.4f * w, 1.0f * h);
            final PointF p01 = createPoint(0.2f * w, 0.5f * h);

            final PointF p02 = createPoint(0.3f * w, 0.4f * h);
            final PointF p03 = createPoint(0.4f * w, 0.6f * h);

            final PointF p04 = createPoint(0.4f * w, 0.0f * h);

            final float f = 0.04f * w;

            final PointF[] a = {
                    p00, p01, p02, p03, p04
            };

            // PointF.offset changes each point in place, and the array holds the same objects as
            // p00 to p04. The drawing calls below therefore see the shifted points: with w=100,
            // p00 and p04 move from x=40 to x=36.
            for (int i = 0; i < a.length; ++i) {
                a[i].offset(-f, 0.0f);
            }

            final PointF p10 = createPoint(0.5f * w, 0.0f * h);
            final PointF p11 = createPoint(0.5f * w, 0.4f * h);

            // From p11 to p14 each step goes 0.1w right and h/15 down, from 0.4h to 0.6h.
            // 0.46666664 and 0.53333336 are the float values of those middle steps.
            final PointF p12 = createPoint(0.6f * w, 0.46666664f * h);

            final PointF p13 = createPoint(0.7f * w, 0.53333336f * h);
            final PointF p14 = createPoint(0.8f * w, 0.6f * h);
            final PointF p15 = createPoint(0.7f * w, 1.0f * h);

            final Path path = new Path();

            // p00 opens the contour and the loop joins the other ten points in order; the path
            // ends at p15 without returning to p00.
            moveTo(path, p00);
            final PointF[] a2 = {
                    p01, p02, p03, p04, p10, p11, p12, p13, p14, p15
            };
            for (int i = 0; i < a2.length; ++i) {
                lineTo(path, a2[i]);
            }
            path.transform(createMatrix());
            return createPathList(path);
        }
    }

}
