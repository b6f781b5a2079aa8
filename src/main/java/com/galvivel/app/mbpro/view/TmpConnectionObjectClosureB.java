/*
 * Draws the temporary connection for a non-center node cell without clipping: from the center of
 * the cell's left or right plus bounds, chosen by mTypeLeft, to the end point given through
 * setEndPoint, as a ConnectionObjectPathGenerator path stroked with the shared branch paint.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.painter.ConnectionObjectPathGenerator;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.StartAndStopPoints;

class TmpConnectionObjectClosureB implements ITmpConnectionObjectClosure {

	/**
	 * Holds the point object it is given, so changes made to it by the owner show up on the next
	 * draw.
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

	TmpConnectionObjectClosureB(ICanvasMatrix cm, DummyNodeCell dnc,
			boolean typeLeft, Paint branchPaint) {
		mCm = cm;
		mDnc = dnc;
		mTypeLeft = typeLeft;
		mBranchPaint = branchPaint;
	}

	@Override
	public final void call(Canvas canvas) {
		final StartAndStopPoints sAs = TmpConnectionObjectUtils
				.createStartAndStopPoints(mCm, mDnc, mTypeLeft, getEndPoint());
		final Path path = new ConnectionObjectPathGenerator(
				sAs.getStartPoint(), sAs.getStopPoint()).createPath(0, 0);
		canvas.drawPath(path, mBranchPaint);
	}
}
