/*
 * Draws, in one Path, a small plus sign at the top right and a rounded frame that is open at its
 * top right next to the plus. The frame starts just left of the plus and runs left, down, right
 * and up. Its quadratic corners use the frame's square corners as control points. All coordinates
 * are fractions of the padded width and height and are moved into the bounds at the end.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class AddCenterNodeIcon extends AbstractIcon {

    @Override
    protected final List<Path> createPathList() {
	final RectF bounds = getBounds();
	final XPadding padding = getPadding();
	// Returns an empty list when bounds or padding are missing, since both feed the size
	// computation.
	if(bounds == null || padding == null){
	    return new ArrayList<Path>();
	}else{
	    final float w = (bounds.right - bounds.left)
		- (padding.getLeft() + padding.getRight());
	    final float h = (bounds.bottom - bounds.top)
		- (padding.getTop() + padding.getBottom());
	    final XPoint tr = new XPoint(0.6f*w, 0.2f*h);
	    final XPoint r  = new XPoint(0.8f*w, 0.0f);
	    final XPoint br = new XPoint(1.0f*w, 0.2f*h);
	    final XPoint rb = new XPoint(0.8f*w, 0.4f*h);
	    final XPoint c  = new XPoint(0.5f*w, 0.2f*h);
	    final XPoint l  = new XPoint(0.2f*w, 0.2f*h);
	    final XPoint l1 = new XPoint(0.1f*w, 0.2f*h);
	    final XPoint lt = new XPoint(0.1f*w, 0.3f*h);
	    final XPoint lb = new XPoint(0.1f*w, 0.7f*h);
	    final XPoint l2 = new XPoint(0.1f*w, 0.8f*h);
	    final XPoint b  = new XPoint(0.2f*w, 0.8f*h);
	    final XPoint rb2= new XPoint(0.8f*w, 0.8f*h);
	    final XPoint br2= new XPoint(0.9f*w, 0.8f*h);
	    final XPoint r2b= new XPoint(0.9f*w, 0.7f*h);
	    final XPoint r2t= new XPoint(0.9f*w, 0.5f*h);

	    Path path = new Path();
	    path.moveTo(tr.getX(), tr.getY());
	    path.lineTo(br.getX(), br.getY());
	    // moveTo starts a separate subpath so the vertical bar is not joined to the horizontal
	    // one; the two cross at (0.8w, 0.2h).
	    path.moveTo(r .getX(), r .getY());
	    path.lineTo(rb.getX(), rb.getY());
	    path.moveTo(c .getX(), c .getY());
	    path.lineTo(l .getX(), l .getY());
	    // Each quadTo rounds a corner: the control point is the square corner and the end point
	    // lies a tenth of the size along the next side; with w = h = 100 the top-left corner runs
	    // from (20,20) to (10,30) via (10,20).
	    path.quadTo(l1.getX(), l1.getY(),
			lt.getX(), lt.getY());
	    path.lineTo(lb.getX(), lb.getY());
	    path.quadTo(l2.getX(), l2.getY(),
			b .getX(), b .getY());
	    path.lineTo(rb2.getX(), rb2.getY());
	    path.quadTo(br2.getX(), br2.getY(),
			r2b.getX(), r2b.getY());
	    path.lineTo(r2t.getX(), r2t.getY());

	    path.transform(createMatrix());
		
	    return createPathList(path);
	}
    }
}
