package com.galvivel.app.mbpro.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

/**
 * Draws an SVG path scaled into the shape size less 20% padding per side, centred in the shape.
 */
class AbstractIconShape extends Shape {

	private final String svg;
	private final Path path2;
	private float iconWidth, iconHeight;
	private float padding;

	AbstractIconShape(String str) {
		svg = str;
		path2 = new Path();
	}

	@Override
	protected final void onResize(float width, float height) {
		super.onResize(width, height);
		this.iconWidth = width;
		this.iconHeight = height;

		// Padding comes from the width alone, also for the height. Width 100 gives padding 20 and
		// a 60x60 box.
		padding = iconWidth * 0.2F;
		SVGParser svgParser = new SVGParser();
		Path path = svgParser.parse(svg);
		path2.set(IconPathBuilder.createPath(path,
				new Rect(0, 0, (int) (iconWidth - 2.0F * padding), (int) (iconHeight - 2.0F * padding))));

		// center the path in the shape
		float dx = padding;
		// With padding 20, this shifts by 20,20 so the path spans 20..80.
		float dy = padding;
		Matrix m = new Matrix();
		m.setTranslate(dx, dy);
		path2.transform(m);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		canvas.drawPath(path2, paint);
	}
}
