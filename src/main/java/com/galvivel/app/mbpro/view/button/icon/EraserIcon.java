/*
 * Draws an eraser as two four-sided outlines in one Path. The upper piece uses thinA, thinB,
 * thickA and thickB. The lower piece uses thinB, thickC, thickD and thickA, so it shares an edge
 * with the upper piece.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class EraserIcon extends AbstractIcon {

    @Override
    protected List<Path> createPathList() {
	final RectF bounds     = getBounds();
	if(bounds == null){
	    return new ArrayList<Path>();
	}

	final XPadding padding = getPadding();
	final float w = (bounds.right  - bounds.left)
	    - (padding.getLeft() + padding.getRight());
	final float h = (bounds.bottom - bounds.top)
	    - (padding.getTop()  + padding.getBottom());

	final XPoint thinA = new XPoint(w * 0.600f,            0f);
	final XPoint thinB = new XPoint(w * 0.200f, h * 0.400f);

	final XPoint thickA = new XPoint(w * 0.600f,           h * 0.800f);
	final XPoint thickB = new XPoint(w * 1.000f, h * 0.400f);
	final XPoint thickC = new XPoint(w * 0.000f, h * 0.600f);
	final XPoint thickD = new XPoint(w * 0.400f,            h);

	Path path = new Path();
	// Only the upper piece is shifted, right by 5% of the width and up by 5% of the height, which
	// opens a gap along the shared edge; with w = h = 100, thinB moves from (20,40) to (25,35).
	float dx = w * 0.05f; // 平行移動させる。
	float dy = h * -0.05f;

	path.moveTo(thinA.getX() +dx, thinA.getY()+dy);
	path.lineTo(thinB.getX() +dx, thinB.getY()+dy);
	path.lineTo(thickA.getX()+dx, thickA.getY()+dy);
	path.lineTo(thickB.getX()+dx, thickB.getY()+dy);
	path.lineTo(thinA.getX() +dx, thinA.getY()+dy);


	// The lower piece uses the unshifted points.
	path.moveTo(thinB.getX(), thinB.getY());
	path.lineTo(thickC.getX(), thickC.getY());
	path.lineTo(thickD.getX(), thickD.getY());
	path.lineTo(thickA.getX(), thickA.getY());
	path.lineTo(thinB.getX(), thinB.getY());
		
	path.transform(createMatrix());
		
	return createPathList(path);
    }
}
