/*
 * Turns an SVG string into an Android Path sized to the shape and shifted by a fixed offset, then
 * fills that path when drawn. The path stays empty until onResize runs. Each resize parses the SVG
 * again and replaces the path contents.
 */
package com.galvivel.app.mbshare.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

import com.galvivel.app.mbpro.icon.IconPathBuilder;
import com.galvivel.app.mbpro.icon.SVGParser;

class MyIconShape extends Shape{ 

    private final Path path;
    private final String svg;

    private float iconWidth;
    private float iconHeight;
    /**
     * Always set to 0, so the target rectangle equals the full resized size.
     */
    private float padding;

    private final float translateX;
    private final float translateY;

    MyIconShape(String svg, float dx, float dy) {
        this.svg=svg;
        this.translateX=dx;this.translateY=dy;
        path = new Path();
    }

    @Override
    protected final void onResize(float w, float h) {
        super.onResize(w, h);

        iconWidth = w;
        iconHeight = h;
        padding = 0;

        // extract path
        SVGParser parser = new SVGParser();
        // The float size is cast to int, so 28.8x28.8 becomes a 28x28 target rectangle at the
        // origin.
        Path p = IconPathBuilder.createPath( parser.parse(svg), new Rect(0,0,(int)(iconWidth-padding*2), (int)(iconHeight-padding*2)));
        path.set(p);

        // move path position
        Matrix mx = new Matrix();
        mx.setTranslate( translateX, translateY);
        path.transform(mx);

    }
    @Override	public final void draw(Canvas aCanvas, Paint paint) {
        aCanvas.drawPath(path, paint);
    }
}
