/*
 * Holds a temporary connection from a DummyNodeCell to an end point and picks, once at
 * construction, which closure draws it: C for an invalid cell, A for a center-type cell and B
 * otherwise. onDrawAsDefault passes the end point object itself to the closure, so callers move
 * the line by changing getEndPoint() between draws.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.utils.MPaintResForMap;

public class TmpConnectionObject {

	private final MapViewController mMapViewController;
	private final Paint mBranchPaint;
	private final boolean mTypeLeft;
	private final DummyNodeCell mDnc;
	private final boolean mNodeCellTypeCenter;
	private final ITmpConnectionObjectClosure mClosure;
	private PointF _endPoint;

	/**
	 * Lazily creates the point, so the result is never null.
	 */
	public final PointF getEndPoint() {
		if (_endPoint == null) {
			_endPoint = new PointF();
		}
		return _endPoint;
	}

	public TmpConnectionObject(MapViewController mapViewController,
			DummyNodeCell dnc, int color, boolean typeLeft, PointF point) {
		mMapViewController = mapViewController;
		mBranchPaint = MPaintResForMap.createTmpBranchPaint();
		mBranchPaint.setColor(color);
		// The canvas scale is read only here; for example, a base width of 2 at scale 1.5 gives 3,
		// and later scale changes do not alter it.
		mBranchPaint.setStrokeWidth(mBranchPaint.getStrokeWidth()
				* mMapViewController.getCanvasMatrix().getScale());
		mTypeLeft = typeLeft;

		mDnc = dnc;
		mNodeCellTypeCenter = dnc.isTypeCenter();

		final ICanvasMatrix cm = mMapViewController.getCanvasMatrix();
		final ITmpConnectionObjectClosure closure;
		if (mDnc.isInvalid()) {
			closure = new TmpConnectionObjectClosureC();
		} else {
			closure = mNodeCellTypeCenter ? new TmpConnectionObjectClosureA(cm, dnc,
					mTypeLeft, mBranchPaint) : new TmpConnectionObjectClosureB(
					cm, dnc, mTypeLeft, mBranchPaint);
		}
		mClosure = closure;

		// Copies the coordinates, so later changes to the passed point do not move the line.
		getEndPoint().x = point.x;
		getEndPoint().y = point.y;
	}

	/**
	 * Draws the temporary connection up to the current end point.
	 * 
	 * @param canvas
	 */
	public final void onDrawAsDefault(Canvas canvas) {
		mClosure.setEndPoint(getEndPoint());
		mClosure.call(canvas);
	}
}
