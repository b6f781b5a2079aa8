/*
 * Draws an upward-pointing triangle under a thin bar at the top, returned as two separate Paths.
 * Both shapes are computed from the padded width and height in a local frame and then moved into
 * the bounds.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class ArrangeTopIcon extends AbstractIcon {

    @Override
    protected List<Path> createPathList() {
	// 上向きの三角形と、その上の横棒
	final RectF bounds = getBounds();
	// The two builders below read the bounds directly and need them non-null, so this check covers
	// both.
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
	// r2 = r/√2 places the lower corners at 45° on the circle of radius r; with w = 100 that gives
	// r = 45 and r2 ≈ 31.8.
	final float r2 = (float)(r / Math.sqrt(2));

	// The tip is r/2 above the center; with w = h = 100 the tip lands at y = 27.5 and the lower
	// corners at y ≈ 81.8.
	final PointF top =
	    new PointF(center.x,
		       center.y - r/2f);

	final PointF right =
	    new PointF(center.x + r2,
		       center.y + r2);

	final PointF left =
	    new PointF(center.x - r2,
		       center.y + r2);

	Path path = new Path();
	path.moveTo(top.x, top.y);
	path.lineTo(right.x, right.y);
	path.lineTo(left.x, left.y);
	path.lineTo(top.x, top.y);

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
	    new PointF(sideDW, sideDW);

	final PointF right =
	    new PointF(w - sideDW, sideDW);

	// The bar hangs down h/20 from the top inset w/10; with w = h = 100 it spans y 10 to 15.
	final float deltaY = h * 0.05f;

	Path path = new Path();
	path.moveTo(left.x, left.y);
	path.lineTo(right.x, right.y);
	path.lineTo(right.x, right.y + deltaY);
	path.lineTo(left.x, left.y + deltaY);

	path.transform(createMatrix());
	
	return path;
    }
}
