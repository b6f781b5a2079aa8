/*
 * Creates anti-aliased paints in a given color: a filled style for shapes and a stroke style for
 * outlines. The stroke paint can be dashed, with the dash scaled by screen density, and its width
 * comes from makeStrokeWidth.
 */
package com.galvivel.app.mbshare.finder;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

class PaintFactory {

    public static Paint createFillPaint(int color) {
        final Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setColor(color);
        return p;
    }

    public static Paint createStrokePaint(float density,
                                          int color,
                                          boolean dottedPathEffect) {
        final Paint p = new Paint();

        if (dottedPathEffect==true) {
            // Dashes and spaces are both 6 dp; at density 3 that is 18 px on, 18 px off, starting
            // at phase 0.
            final float fLength = 6f * density;
            p.setPathEffect(new DashPathEffect(new float[]{fLength, fLength}, 0));
        }

        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);
        // Width is 2 * 1 = 2 px at every density.
        PaintFactory.makeStrokeWidth(density, p, 2f, 1f);

        p.setColor(color);
        return p;
    }

    // The density argument is not used; the width is not scaled by it.
    public static void makeStrokeWidth(float density, Paint p, float originalWidth, float zoom) {
        p.setStrokeWidth(originalWidth * zoom);
    }
}
