package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * For an invalid node cell, which has no start point: draws nothing.
 */
class TmpConnectionObjectClosureC implements ITmpConnectionObjectClosure {

	@Override
	public final void setEndPoint(PointF endPoint) {
	}

	@Override
	public final void call(Canvas canvas) {
	}
}
