/*
 * Draws a square frame with a plus inside, as one Path of three subpaths: the frame, a vertical
 * stroke and a horizontal stroke.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class CollapsePlusIcon extends AbstractIcon {

    @Override
    protected List<Path> createPathList(){
	final RectF bounds = getBounds();
	if(bounds == null){
	    return new ArrayList<Path>();
	}
	final XPadding padding = getPadding();
	final float w = (bounds.right - bounds.left)
	    - (padding.getLeft() + padding.getRight());
	final float h = (bounds.bottom - bounds.top)
	    - (padding.getTop() + padding.getBottom());

	// The inset is taken from the width only, so the frame's top and bottom edges also sit 0.2w
	// from the padded edges.
	float mg = 0.2f * w;

	final float a1 = mg;
	final float a2 = mg;

	final float b1 = w - mg;
	final float b2 = mg;

	final float c1 = w - mg;
	final float c2 = h - mg;

	final float d1 = mg;
	final float d2 = h - mg;

	final float e1 = w * 0.5f;
	// The vertical stroke's top uses 0.3w and its bottom uses h minus that, so with w = 100 and h
	// = 80 it runs from y = 30 to y = 50.
	final float e2 = w * 0.3f;

	final float f1 = w * 0.5f;
	final float f2 = h - e2;

	final float g1 = w * 0.3f;
	final float g2 = h * 0.5f;

	// h1 mirrors g1 about the middle, which gives the horizontal stroke from 0.3w to 0.7w.
	final float h1 = w - g1;
	final float h2 = h * 0.5f;

	Path path = new Path();
	path.moveTo(a1, a2);
	path.lineTo(b1, b2);
	path.lineTo(c1, c2);
	path.lineTo(d1, d2);
	path.lineTo(a1, a2); // 枠

	path.moveTo(e1, e2);
	path.lineTo(f1, f2);

	path.moveTo(g1, g2);
	path.lineTo(h1, h2);

	path.transform(createMatrix());
		
	return createPathList(path);
    }
}
