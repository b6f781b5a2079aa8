/*
 * Draws a downward-pointing triangle above a thin bar at the bottom, returned as two separate
 * Paths. Both shapes are computed in a local frame from the padded width and height and moved into
 * the bounds by the shared matrix.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class ArrangeBottomIcon extends AbstractIcon {

    @Override
    protected List<Path> createPathList() {
	// [参考]:ArrangeTopIcon

	final RectF bounds = getBounds();
	// createPathA and createPathB read the bounds themselves and assume they are non-null, so this
	// check guards both.
	if(bounds == null){
	    return new ArrayList<Path>();
	}
	List<Path> list = new ArrayList<Path>();
	list.add(createPathA());
	list.add(createPathB());
	return list;
    }

    private Path createPathA(){
	RectF  bounds    = getBounds();
	XPadding padding = getPadding();

	final float w = (bounds.right - bounds.left)
	    - (padding.left + padding.right);

	final float h = (bounds.bottom - bounds.top)
	    - (padding.top + padding.bottom);

	final PointF center =
	    new PointF(w/2f, h/2f);

	float ww = w * 0.9f;
	final float r = ww/ 2f;
	// r2 is r times cos 45°, which puts the upper corners on the circle of radius r at 45° from
	// the center; with w = 100, r = 45 and r2 ≈ 31.8.
	final float r2 = (float)(r / Math.sqrt(2));

	// The tip sits only r/2 below the center, so the triangle is not equilateral; with w = h = 100
	// the tip is at y = 72.5 and the upper corners are at y ≈ 18.2.
	final PointF bottom =
	    new PointF(center.x,
		       center.y + r/2f);

	final PointF right =
	    new PointF(center.x + r2,
		       center.y - r2);

	final PointF left =
	    new PointF(center.x - r2,
		       center.y - r2);

	Path path = new Path();
	path.moveTo(bottom.x, bottom.y);
	path.lineTo(right.x, right.y);
	path.lineTo(left.x, left.y);
	path.lineTo(bottom.x, bottom.y);

	path.transform(createMatrix());
	
	return path;
    }

    private Path createPathB(){
	RectF  bounds    = getBounds();
	XPadding padding = getPadding();

	final float w = (bounds.right - bounds.left)
	    - (padding.left + padding.right);

	final float h = (bounds.bottom - bounds.top)
	    - (padding.top + padding.bottom);

	final float sideDW = w * 0.1f; // 辺が w の四角のマージン

	final PointF left =
	    new PointF(sideDW, h - sideDW);

	final PointF right =
	    new PointF(w - sideDW, h - sideDW);

	// The bar is h/20 tall and rises from the bottom inset line h - w/10; with w = h = 100 it
	// spans y 85 to 90.
	final float deltaY = h * 0.05f;

	Path path = new Path();
	path.moveTo(left.x, left.y);
	path.lineTo(right.x, right.y);
	path.lineTo(right.x, right.y - deltaY);
	path.lineTo(left.x, left.y - deltaY);

	path.transform(createMatrix());
	
	return path;
    }
}
