/*
 * Moves the canvas with a two-finger scroll. The first qualifying onScroll event starts a shift
 * action in BackgroundShiftService at the finger position and cancels group making. Each later
 * event adds the finger movement, divided by the canvas scale, to the object translation and
 * redraws. Lifting a pointer or the last finger ends an active action through resetShiftMode,
 * which also clears the prevent flag and asks the subclass to clear its cache. Every access to the
 * service is synchronized on the service object.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class BackgroundShiftControllerForEditor
		extends ZoomViewControllerForEditor {
	
	/**
	 * Scrolling flag.
	 */
	private static boolean PERMIT_SINGLE_FINGER_SCROLL;

	/**
	 * While true, onScroll ignores scrolling; resetShiftMode sets it back to false.
	 */
	private boolean _preventShiftMode;

	private BackgroundShiftService mBackgroundShiftService;
	protected final BackgroundShiftService getBackgroundShiftService(){
		return mBackgroundShiftService;
	}

	BackgroundShiftControllerForEditor(BaseBoardView mainView) {
		super(mainView);
		mBackgroundShiftService = new BackgroundShiftService();
	}

	@Override
	protected final boolean isShiftActionStarted() {
		synchronized(mBackgroundShiftService){
			return mBackgroundShiftService.isActionStarted();
		}
	}

	
	@Override
	protected final void setPreventShiftMode(boolean b) {
		_preventShiftMode = b;
	}
	
	
	/*
	 * *******************************************************************
	 * implements IGestureListener
	 * *******************************************************************
	 */
	

	/**
	 * Shift background by two-finger scroll.
	 * When the shift action starts, making group is canceled.
	 */
	@Override
	public boolean onScroll(
			MotionEvent downMotionEvent, MotionEvent currentMotionEvent,
			float distanceX, float distanceY) {

		// Only events with exactly two pointers can shift the background.
		final int pointerCount = currentMotionEvent.getPointerCount();

		// Each guard returns false so the event is not consumed: operations disabled, shifting
		// prevented, a zoom in progress, a pointer count other than two, or a stroke being drawn.
		if(!isOperationEnabled()){
			return false;
		}else if(_preventShiftMode) {
			return false;
		} else if (isZoomActionStarted()) {
			return false;
		} else if (pointerCount != 2) {
			return false;

		} else if(isUnderStroking()){
			/*
			 * --------------------------------------------------------------
			 * In this case, we do nothing.
			 * (Scroll while drawing stroke-path.)
			 * --------------------------------------------------------------
			 */
			return false;
			
		} else {
			final float currentX = currentMotionEvent.getX();
			final float currentY = currentMotionEvent.getY();

			final boolean b;
			synchronized(mBackgroundShiftService){
				b = mBackgroundShiftService.isActionStarted();
			}
			
			// The first qualifying event only records the start point and cancels group making; no
			// translation happens until the next event.
			if (!b) {
				// -------------------------------------------------------
				// action started
				// -------------------------------------------------------
				synchronized(mBackgroundShiftService){
					mBackgroundShiftService.startAction(currentX, currentY,
							currentMotionEvent, PERMIT_SINGLE_FINGER_SCROLL,
							getMainView().getMapViewController());
				}

				cancelMakeGroup();

				return true;

			} else {
				synchronized(mBackgroundShiftService){
					// If the service judges this movement to be a zoom, the canvas is not moved
					// and false is returned.
					if(!mBackgroundShiftService.isZoomAction(currentMotionEvent)){
						final ICanvasMatrix canvasMatrix = getCanvasMatrix();

						final float scale = canvasMatrix.getScale();

						final float previousX = mBackgroundShiftService.getCurrentPtX();
						final float previousY = mBackgroundShiftService.getCurrentPtY();
						// The stored point is updated before the difference is used, so each event
						// adds only its own movement since the previous event.
						mBackgroundShiftService.setCurrentPtX(currentX);
						mBackgroundShiftService.setCurrentPtY(currentY);

						final float diffX = currentX - previousX;
						final float diffY = currentY - previousY;

						final ObjectTranslation ot = canvasMatrix
								.getObjectTranslation();

						// The screen movement is divided by the scale, e.g. a 20 px move at scale
						// 2 adds 10 to dx.
						ot.setDx(ot.getDx() + (diffX / (scale)));
						ot.setDy(ot.getDy() + (diffY / (scale)));

						getMainView().doDrawAsOptimized();
						return true;
					}else{
						return false;
					}
				}
			}// end if
		}// end if

	}// END onScroll()


	@Override
	public void onTouchActionPointerUp(MotionEvent e) {
		myOnTouchActionPointerUp(e);
	}

	@Override
	public void onTouchActionUp(MotionEvent e) {
		myOnTouchActionPointerUp(e);
	}

	/**
	 * Both a pointer-up and the final up end the shift, but only if an action is active.
	 */
	private void myOnTouchActionPointerUp(MotionEvent e) {
		final BackgroundShiftService bs = mBackgroundShiftService;
		
		synchronized(bs){
			if (bs.isActionStarted()) {
				resetShiftMode();
			}
		}
	}
	

	@Override
	protected final void resetShiftMode() {
		synchronized(mBackgroundShiftService){
			mBackgroundShiftService.finishAction();
		}
		_preventShiftMode = false;
		// The cache flag is set before the redraw so the redraw runs with it already set.
		setHaveToClearCache(true);
		getMainView().doDrawAsOptimized();
	}

	protected abstract void setHaveToClearCache(boolean b);

	protected abstract void cancelMakeGroup();
}
