/*
 * Draws an undo or redo arrow as one outline made of straight segments and two quadratic curves.
 * createPointList lays out eight points as fractions of the inner width and height and passes each
 * through the subclass's fix, so a subclass can reposition them about the center. createPathList
 * then connects the points in a fixed order and moves the result into the bounds.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractUndoRedoIcon extends AbstractIcon {

    /**
     * Index order matters: createPathList reads points 0 to 7 by position and uses indexes 2 and 4
     * as quadratic control points.
     */
    private List<XPoint> createPointList(float w, float h){
	float cx = w/2f;
	float cy = h/2f;
	XPoint center = new XPoint(cx, cy);
	XPoint p1 = fix(center, new XPoint(0.375f*w, 0f));
	XPoint p2 = fix(center, new XPoint(0.375f*w, 0.25f*h));
	XPoint p3 = fix(center, new XPoint(1.0f  *w, 0.25f*h));
	XPoint p4 = fix(center, new XPoint(      w,        h));
	XPoint p5 = fix(center, new XPoint(0.875f*w, 0.375f*h));
	XPoint p6 = fix(center, new XPoint(0.375f*w, 0.5f*h));
	XPoint p7 = fix(center, new XPoint(0.375f*w, 0.75f*h));
	XPoint p8 = fix(center, new XPoint(0.0f, 0.375f*h));
	List<XPoint> list = new ArrayList<XPoint>();
	list.add(p1);
	list.add(p2);
	list.add(p3);
	list.add(p4);
	list.add(p5);
	list.add(p6);
	list.add(p7);
	list.add(p8);
	return list;
    }

    @Override
    protected final List<Path> createPathList() {
	final RectF bounds = getBounds();
	if(bounds == null){
	    return new ArrayList<Path>();
	}
	final XPadding padding = getPadding();
	// Inner size is bounds minus padding; bounds 100 wide with left and right padding 5 give w =
	// 90, so p3 starts at x = 90 before fix.
	float w     = (bounds.right - bounds.left)
	    - (padding.getLeft() + padding.getRight());
	float h     = (bounds.bottom - bounds.top)
	    - (padding.getTop() + padding.getBottom());
	List<XPoint> list = createPointList(w,h);
	Path path = new Path();

	path.moveTo(list.get(0).getX(), list.get(0).getY());
	path.lineTo(list.get(1).getX(), list.get(1).getY());
	path.quadTo(list.get(2).getX(), list.get(2).getY(),  // 制御点
		    list.get(3).getX(), list.get(3).getY());
	path.quadTo(list.get(4).getX(), list.get(4).getY(),   // 制御点
		    list.get(5).getX(), list.get(5).getY());
	path.lineTo(list.get(6).getX(), list.get(6).getY());
	path.lineTo(list.get(7).getX(), list.get(7).getY());

	// Moves the path from the local frame into the padded bounds.
	path.transform(createMatrix());
	return createPathList(path);
    }

    abstract protected XPoint fix(XPoint center, XPoint xy);
}
