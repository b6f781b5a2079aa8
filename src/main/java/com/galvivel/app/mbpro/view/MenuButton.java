/*
 * Draws a menu icon whose path is parsed from SVG once, in the constructor. On each draw that path
 * is fitted into the inset button area and filled with the enabled color.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.icon.IconPathBuilder;
import com.galvivel.app.mbpro.icon.SVGParser;
import com.galvivel.app.mbpro.icon.SVGRes;

/**
 * button for menu
 */
public class MenuButton extends BaseMyButton{

	private final Path iconPath;
	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers run right after super, so paint already holds the fill paint here.
		this.paint.setColor(ENABLED_COLOR);
		SVGParser svgParser = new SVGParser();
		this.iconPath = svgParser.parse(SVGRes.MENU);
	}
	private final Paint paint = getPaintAsFill();
	private final Rect bounds = new Rect();

	@Override
	protected final void onDraw(Canvas canvas) {
		final int width = this.getWidth();
		final int height = this.getHeight();
		if(width<=0 || height <=0){return;}
		/*
		 * setup bound
		 */
		final float LEFT_SPACE = 0.2f;
		final float leftSpace = LEFT_SPACE*width;
		// The 20% inset is taken from the width for all sides and truncated to int, so a 100x60
		// view gives bounds (20,20)-(80,40).
		bounds.set((int)leftSpace,(int)leftSpace,(int)(width-leftSpace),(int)(height-leftSpace));
		final Path path = IconPathBuilder.createPath(iconPath,bounds);
		canvas.drawPath(path,paint);
	}
}
