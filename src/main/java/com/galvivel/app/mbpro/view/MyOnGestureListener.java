/*
 * Passes gesture callbacks from a GestureDetector to the board view. Single tap up, show press,
 * scroll, long press, fling and double tap each call the view method of the same name and return
 * its result. onDoubleTapEvent, onDown and onSingleTapConfirmed return false without reaching the
 * view.
 */
package com.galvivel.app.mbpro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyOnGestureListener implements
	GestureDetector.OnGestureListener,
	GestureDetector.OnDoubleTapListener{

	MyOnGestureListener(final AbstractBoardView view) {
		mView = view;
	}
	private AbstractBoardView mView;

	@Override
	public final boolean onSingleTapUp(final MotionEvent e) {
		return mView.onSingleTapUp(e);
	}
	@Override
	public final void onShowPress(final MotionEvent e) {
		mView.onShowPress(e);
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return mView.onScroll(e1,e2,distanceX,distanceY);
	}

	@Override
	public final void onLongPress(final MotionEvent e) {
		mView.onLongPress(e);
	}

	/**
	 * This is the only forwarding method that is not final, so a subclass can override it.
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		return mView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent e) {
		return mView.onDoubleTap(e);
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e) {
		return false;
	}
}
