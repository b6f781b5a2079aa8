/*
 * Draws four corner brackets for a fullscreen icon, all in one Path. The top-left outline is drawn
 * in the local frame, and then its three mirror images about the center are drawn.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class FullscreenIcon extends AbstractFullscreenIcon {

    @Override
    protected List<Path> createPathList() {

	final RectF bounds = getBounds();
	if(bounds == null){
	    return new ArrayList<Path>();
	}
	final XPadding padding = getPadding();
	final float w = (bounds.right - bounds.left)
	    - (padding.getLeft() + padding.getRight());
	final float h = (bounds.bottom - bounds.top)
	    - (padding.getTop() + padding.getBottom());

	// Mirroring about the middle of the padded area keeps every copy inside it.
	XPoint center = new XPoint(w*0.5f, h*0.5f);

	Path path = new Path();

	XPoint leftTopDashed = new XPoint(0f,0f);
	XPoint p1 = new XPoint(w*0.3f, 0f);
	XPoint p2 = new XPoint(w*0.3f, h*0.1f);
	XPoint p3 = new XPoint(w*0.1f, h*0.1f);
	XPoint p4 = new XPoint(w*0.1f, h*0.3f);
	XPoint p5 = new XPoint(0f, h*0.3f);
	XPoint leftBottomDashed = new XPoint(0f, 0f);

	// The array starts and ends at the origin, so doDraw closes the L-shaped outline back to its
	// start.
	XPoint[] xs = new XPoint[]{leftTopDashed, p1, p2, p3, p4, p5,leftBottomDashed};
	doDraw(path, xs);

	// 鏡で写す
	doDraw(path, collectRT(center, xs));
	// With w = h = 100, p1 at (30,0) lands at (70,100) in this half-turned copy.
	doDraw(path, collectRB(center, xs));
	doDraw(path, collectLB(center, xs));
		
	path.transform(createMatrix());
		
	return createPathList(path);
    }
}
