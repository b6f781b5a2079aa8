/*
 * Passes the begin, scale and end callbacks of a ScaleGestureDetector to the board view. The
 * view's return values decide whether a scale gesture starts and whether each step is consumed.
 */
package com.galvivel.app.mbpro.view;

import android.view.ScaleGestureDetector;

class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
	MyOnScaleGestureListener(final AbstractBoardView view) {
		mView = view;
	}
	private final AbstractBoardView mView;

	/**
	 * '---------------------------------------
	 * '        onScale
	 * '---------------------------------------
	 */
	@Override
	public final boolean onScale(final ScaleGestureDetector detector) {
		return mView.onScale(detector);
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return mView.onScaleBegin(detector);
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		mView.onScaleEnd(detector);
	}		
}
