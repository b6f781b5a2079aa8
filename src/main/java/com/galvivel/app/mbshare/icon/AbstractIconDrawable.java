/*
 * Icon drawables that paint a vector shape in the enabled icon color, inset from their bounds by a
 * fixed proportion on every side. On each draw, draw computes the padded rectangle and asks the
 * subclass for a Shape anchored at its top-left corner. It then resizes that Shape to the padded
 * width and height before painting it with one lazily built fill paint.
 */
package com.galvivel.app.mbshare.icon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.shapes.Shape;

import com.galvivel.app.mbpro.icon.IconColorRes;

abstract class AbstractIconDrawable extends ColorDrawable {

	/**
	 * The base color has zero alpha, and draw below never calls the ColorDrawable implementation,
	 * so that color is not painted.
	 */
	public AbstractIconDrawable() {
		super( Color.argb(0x00, 0xff, 0xff, 0xff));
	}

	private Paint paint;

    /**
     * Each edge is inset by 27.199999/56/2 of the matching side, about 0.243. A 56x56 box gives
     * 13.6 on each edge, leaving a 28.8x28.8 icon area; width drives left and right, height drives
     * top and bottom.
     */
    private static float[] getMyPadding(Rect bounds){
        // calc padding
        int bw = Math.abs(bounds.right - bounds.left);
        int bh = Math.abs(bounds.bottom - bounds.top);

        float f[];
        if(bw != bh){
            f = new float[]{
                    bw * 27.199999f / 56.0f / 2.0f
                ,bh * 27.199999f / 56.0f / 2.0f
                ,bw * 27.199999f / 56.0f / 2.0f
                ,bh * 27.199999f / 56.0f / 2.0f
            };
        }else{
            float a = bh *
                    27.199999f / 56.0f / 2.0f;
            f = new float[]{a,a,a,a};
        }
        return f;
    }

	/**
	 * Created on first draw and reused by every later draw of this instance.
	 */
	private Paint getPaint() {
		if( paint==null){
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(IconColorRes.ENABLED_COLOR);
			paint.setStyle(Paint.Style.FILL);
		}
		return paint;
	}
	@Override
	public final void draw(Canvas aCanvas){
		Rect bounds=getBounds();

        final float padding[] = getMyPadding(bounds);
		final float x=bounds.left + padding[0];
		final float y=bounds.top + padding[1];
        final float x2=bounds.right - padding[2];
        final float y2=bounds.bottom - padding[3];
        // A new Shape is built each draw, with the padded top-left corner as its offset.
        Shape shape=createShape(x,y);

        // Resize has to come before drawing, because MyIconShape builds its path only when it is
        // resized.
        shape.resize(x2-x, y2-y);
        shape.draw(aCanvas, getPaint());
    }
	/**
	 * Receives the top-left corner of the padded area; the returned Shape is resized to the padded
	 * size.
	 */
	protected abstract Shape createShape(float dx, float dy);

}
