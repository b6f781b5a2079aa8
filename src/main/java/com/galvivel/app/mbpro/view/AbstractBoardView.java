/*
 * Base for a board surface that turns raw touch and mouse-hover input into abstract callbacks for
 * subclasses. Each touch event goes first to the superclass and then to a scale detector and a
 * gesture detector, whose listeners are built with this view. After that, the masked action is
 * sent to the matching onTouchAction method. Hover events track the mouse button state so that a
 * secondary click is reported once, when the button is pressed.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

abstract class AbstractBoardView extends AbstractSurfaceView {

	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mTouchGestureDetector;
	
	/**
	 * This is the last button state seen by onHoverEvent, so a held secondary button reports only
	 * one click.
	 */
	private int currentButtonState;

	public abstract void onTouchActionDown(MotionEvent event);
	public abstract void onTouchActionPointerDown(MotionEvent event);
	public abstract void onTouchActionMove(MotionEvent event);
	public abstract void onTouchActionUp(MotionEvent event);
	public abstract void onTouchActionPointerUp(MotionEvent event);
	public abstract void onButtonSecondaryClicked(MotionEvent event);
	protected abstract boolean onSingleTapUp(MotionEvent e);
	protected abstract boolean onDoubleTap(MotionEvent e);
	protected abstract boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	protected abstract boolean onScale(ScaleGestureDetector detector); 
	protected abstract boolean onScaleBegin(ScaleGestureDetector detector);
	protected abstract void onScaleEnd(ScaleGestureDetector detector);
	
	/**
	 * These are no-op defaults, so subclasses need to override only the gestures they use.
	 */
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	protected boolean onShowPress(MotionEvent e) {
		return false;
	}
	protected void onLongPress(MotionEvent e) {
	}

	AbstractBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mScaleDetector = new ScaleGestureDetector(
				context, new MyOnScaleGestureListener(this));
		mTouchGestureDetector = new GestureDetector(
				context, new MyOnGestureListener(this));
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		boolean handled = super.onHoverEvent(event);
		if(handled) {
			return true;			
		}

		final int newButtonState = event.getButtonState();
		// This fires only on a change to exactly BUTTON_SECONDARY. Going from 0 to
		// BUTTON_SECONDARY fires, and the next hover with the same state does not. A state with
		// another button also held does not equal BUTTON_SECONDARY, so it does not fire.
		if(	
			currentButtonState != newButtonState
		&&	MotionEvent.BUTTON_SECONDARY == newButtonState
		) {
			onButtonSecondaryClicked(event);
			handled = true;
		}

		currentButtonState = newButtonState;

		return handled;
	}


	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The superclass result is ignored, and the method always returns true, so this view keeps
		// getting the rest of each gesture.
		super.onTouchEvent(event);
		mScaleDetector.onTouchEvent(event);
		mTouchGestureDetector.onTouchEvent(event);

		// ACTION_MASK removes the pointer-index bits, so a second finger's POINTER_DOWN still
		// matches below.
		final int action = MotionEvent.ACTION_MASK & event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			onTouchActionDown(event);
		}else if(action == MotionEvent.ACTION_POINTER_DOWN) {
			onTouchActionPointerDown(event);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Move events are held back while a pinch is in progress, so panning does not fight
			// with scaling.
			if (!mScaleDetector.isInProgress()) {
				onTouchActionMove(event);
			}
		}else if (action == MotionEvent.ACTION_UP) {
			onTouchActionUp(event);
		}else if(action == MotionEvent.ACTION_POINTER_UP) {
			onTouchActionPointerUp(event);
		}

		return true;
	}

}
