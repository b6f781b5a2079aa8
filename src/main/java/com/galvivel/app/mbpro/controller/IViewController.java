package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Touch and gesture callbacks that the board view hands to the controller of its current mode.
 */
public interface IViewController {
	boolean onScaleBegin(ScaleGestureDetector detector);
	boolean onScale(ScaleGestureDetector detector);
	void onScaleEnd(ScaleGestureDetector detector);
	boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	boolean onSingleTapUp(MotionEvent e);
	boolean onDoubleTap(MotionEvent e);
	void onLongPress(MotionEvent e);
	void onButtonSecondaryClicked(MotionEvent e);
	void onTouchActionDown(MotionEvent e);
	void onTouchActionPointerDown(MotionEvent e);
	void onTouchActionMove(MotionEvent e);
	void onTouchActionUp(MotionEvent e);
	void onTouchActionPointerUp(MotionEvent e);
}
