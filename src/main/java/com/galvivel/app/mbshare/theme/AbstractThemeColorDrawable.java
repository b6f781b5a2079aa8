/*
 * Base for theme swatch drawables that fill their bounds with one color and outline them in black.
 * The white bitmap passed to BitmapDrawable is sized from 32x32 density-independent pixels. The
 * overridden draw paints the fill and border itself instead of drawing that bitmap.
 */
package com.galvivel.app.mbshare.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

abstract class AbstractThemeColorDrawable extends BitmapDrawable {

	private static int ICON_WIDTH = 32;
	private static int ICON_HEIGHT = 32;

	private final Paint fillPaint = new Paint();
	private final Paint borderPaint;

	AbstractThemeColorDrawable(
            Context context
		, final int color
	){
		super(
                context.getResources()
			, createBitmap(context)
		);
		
		fillPaint.setColor( color);
		fillPaint.setStyle( Paint.Style.FILL);

		borderPaint = new Paint();
		borderPaint.setColor( 0xFF_000000);
		borderPaint.setStyle( Paint.Style.STROKE);
	}

	/**
	 * Shared with the branch and pen swatches so that every swatch gets the same size. At density
	 * 3 this returns a 96x96 bitmap cleared to opaque white.
	 */
	static Bitmap createBitmap(final Context context){
		final float scale = context.getResources().getDisplayMetrics().density;

		final int w = (int)(scale * ICON_WIDTH);
		final int h = (int)(scale * ICON_HEIGHT);

		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = Bitmap.createBitmap(w, h, conf);
		bitmap.eraseColor( 0xffffffff);
		
		return bitmap;
	}

	@Override public void draw(Canvas aCanvas){
		final Rect bounds = getBounds();
		// The border uses right and bottom as its far edge and (1,1) as its near edge, so it lines
		// up with the fill only when the bounds start at the origin.
		final int width = bounds.right;
		final int height = bounds.bottom;
		
		// fill
 		aCanvas.drawRect( bounds, fillPaint);
		
		// A new path is allocated on each draw.
		final Path path = new Path();

		// draw border
		path.moveTo(1, 1);
		path.lineTo(width -1, 1);
		path.lineTo(width -1, height -1);
		path.lineTo(1, height -1);
		path.close();
		aCanvas.drawPath(path, borderPaint);
	}
}
