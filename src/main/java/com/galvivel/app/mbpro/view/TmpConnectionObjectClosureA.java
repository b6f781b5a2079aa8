/*
 * Draws the temporary connection for a center-type node cell inside a clip built from the cell
 * bounds and the end point. The start point is the center of the cell bounds in device
 * coordinates, the stop point is the end point, and ConnectionObjectPathGenerator builds the path
 * that is stroked with the shared branch paint.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.painter.ConnectionObjectPathGenerator;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.NodeCellClipUtils;
import com.galvivel.app.mbpro.painter.StartAndStopPoints;

class TmpConnectionObjectClosureA implements ITmpConnectionObjectClosure {

	/**
	 * Null until setEndPoint is called, and call needs it set.
	 */
	private PointF endPoint;

	final PointF getEndPoint() {
		return endPoint;
	}

	@Override
	public final void setEndPoint(PointF endPoint) {
		this.endPoint = endPoint;
	}

	private final ICanvasMatrix mCm;
	private final DummyNodeCell mDnc;
	private final boolean mTypeLeft;
	private final Paint mBranchPaint;

	TmpConnectionObjectClosureA(ICanvasMatrix cm, DummyNodeCell dnc,
			boolean typeLeft, Paint branchPaint) {
		mCm = cm;
		mDnc = dnc;
		mTypeLeft = typeLeft;
		mBranchPaint = branchPaint;
	}

	@Override
	public final void call(Canvas canvas) {
		// The save and restore pair limits the clip to this call, so drawing after it is not
		// clipped.
		canvas.save();

		final Path mClipPath = NodeCellClipUtils.createClipPath(mCm,
				mDnc.getBounds(), getEndPoint());
		canvas.clipPath(mClipPath);

		// This returns null for an invalid cell; TmpConnectionObject builds this closure only for
		// valid cells.
		final StartAndStopPoints sAs = TmpConnectionObjectUtils
				.createStartAndStopPoints(mCm, mDnc, mTypeLeft, getEndPoint());
		final Path path = new ConnectionObjectPathGenerator(
				sAs.getStartPoint(), sAs.getStopPoint()).createPath(0, 0);
		canvas.drawPath(path, mBranchPaint);

		canvas.restore();
	}
}
