/*
 * Draws a one-pixel light gray horizontal line across the full width of the view at its vertical
 * center.
 */
package com.galvivel.app.mbshare.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DividerView extends View{
	private final Paint paint;
	private final Path  path;
	public DividerView(Context aContext,AttributeSet aAttr) {
		super(aContext,aAttr);

		paint = new Paint();
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.f);
		
		path = new Path();
	}
	@Override protected void onDraw(Canvas aCanvas){
		super.onDraw(aCanvas);

		final int width=getWidth();
		final int height=getHeight();
		// A height of 3 puts the line at y = 1.5.
		final float half=height/2.f;
		final float dx=0, dy=half;

		// The single path object is cleared and rebuilt on every draw, so a size change is always
		// reflected.
		path.reset();
		path.moveTo(dx, dy);
		path.lineTo(dx+width, dy);
		
		aCanvas.drawPath(path, paint);
	}
}
