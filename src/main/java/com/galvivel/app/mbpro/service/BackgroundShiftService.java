/*
 * Tracks a background pan or pinch gesture for the map view. startAction records the touch point
 * and, when two fingers are down, the squared distance between them. isZoomAction later compares
 * that distance with the current spread to tell a pinch from a pan, and remembers once a pinch has
 * occurred. Other services call setPreventDefault to block and abort the action while they own the
 * touch. finishAction turns off the controller's optimise mode and resets every field.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;

public class BackgroundShiftService {
	private boolean _actionStarted;
	private MapViewController _mapViewController;
	private boolean _permitSingleFingerScroll;
	private float _currentPtX;
	private float _currentPtY;
	private Float _diff;
	public final float getCurrentPtX() {
		return _currentPtX;
	}
	public final void setCurrentPtX(float currentPtX) {
		_currentPtX = currentPtX;
	}
	public final float getCurrentPtY() {
		return _currentPtY;
	}
	public final void setCurrentPtY(float currentPtY) {
		_currentPtY = currentPtY;
	}
	/**
	 * Threshold on the change of squared finger distance, in squared pixels. For example, fingers
	 * 300 apart at the start (90000) and 320 apart now (102400) differ by 12400, which counts as a
	 * zoom.
	 */
	private static final float IKICHI = 10000f;
	// squared distance between the two points
	private static float kyori(float fx, float fy, float lx, float ly){
		final float w = lx - fx;
		final float h = ly - fy;
		final float out = w * w + h * h;
		return out;
	}
	private static float kyori(MotionEvent event){
		return kyori(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}
	/**
	 * Always false in single-finger scroll mode; a true result latches isZoomActionOccur until
	 * finishAction.
	 */
	public final boolean isZoomAction( MotionEvent event){
		if(_permitSingleFingerScroll){
			return false;
		}
		final boolean b = __isZoomAction(event);
		if(b){
			_zoomActionOccur = b;
		}
		return b;
	}
	private boolean __isZoomAction( MotionEvent event){
		if(event.getPointerCount() != 2){
			return false;
		}
		final float k = kyori(event);
		return Math.abs(_diff - k) > IKICHI;
	}
	
	private boolean _zoomActionOccur;
	public final boolean isZoomActionOccur(){
		return _zoomActionOccur;
	}
	
	/**
	 * While this flag is true, the background shift action is not started.
	 * 
	 * Services such as NodeDragService and CenterNodeResizeService
	 * set this flag to true when they start
	 * and set it to false when they finish.
	 */
	private boolean _preventDefault;
	public final void setPreventDefault(boolean value){
		_preventDefault = value;
		if(value){
			finishAction();
		}
	}
	
	
	public final void startAction( 
			float currentPtX
			, float currentPtY
			, MotionEvent event
			, boolean permitSingleFingerScroll
			, MapViewController mapViewController){
		
		// While blocked, any half-started state is cleared and the controller is not touched.
		if(_preventDefault){
			finishAction();
			return;
		}

		_mapViewController = mapViewController;
		if(mapViewController != null){
			mapViewController.setOptimizeWhenBackgroundShift(true);
		}
		_permitSingleFingerScroll = permitSingleFingerScroll;
		
		if(_permitSingleFingerScroll){
			_currentPtX = currentPtX;
			_currentPtY = currentPtY;
		}else if(event.getPointerCount() == 2){
			_currentPtX = currentPtX;
			_currentPtY = currentPtY;
			_diff = kyori(event);
		}
		_actionStarted = true;
	}
	public final boolean isActionStarted() {
		return _actionStarted;
	}
	public final void finishAction() {
		if(_mapViewController != null){
			_mapViewController.setOptimizeWhenBackgroundShift(false);
		}
		_actionStarted = false;
		_mapViewController = null;
		_permitSingleFingerScroll = false;
		_currentPtX = 0.0f;
		_currentPtY = 0.0f;
		_diff = null;
		_zoomActionOccur = false;
	}
}
