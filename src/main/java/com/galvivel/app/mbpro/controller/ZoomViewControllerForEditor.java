/*
 * Base class for pinch zoom in the editor. It owns a canvas matrix that starts at 0.5 and is
 * registered for view size changes. onScale multiplies the scale by the gesture factor, clamps the
 * result to the subclass bounds and redraws. Subclasses report whether input is enabled and
 * whether a shift (pan) gesture is under way. The shift state decides whether a pinch zooms or is
 * left to the pan.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.DefaultCanvasMatrix;
import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;

/**
 * 
 * When user pinches node editor, this class handles actions of it.
 * 
 *
 */
abstract class ZoomViewControllerForEditor implements IViewController,IEditorViewController {
	
	private boolean _zoomActionStarted;
	
	protected final boolean isZoomActionStarted() {
		return _zoomActionStarted;
	}
	
	protected final void setZoomActionStarted(boolean zoomActionStarted) {
		this._zoomActionStarted = zoomActionStarted;
	}
	

	

	
	/**
	 * True if any pointer in the event is a stylus.
	 */
	protected static boolean hasStylus(MotionEvent e) {
		int cnt = e.getPointerCount();
		for (int i = 0; i < cnt; i++) {
			if (e.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
				return true;
			}
		}
		return false;
	}
	
	
	
	protected abstract boolean containsToolBarBounds(float x, float y);
	
	private final ICanvasMatrix mCanvasMatrix;
	
	public final ICanvasMatrix getCanvasMatrix() {
		return mCanvasMatrix;
	}

	protected abstract float getMinimumScale();
	
	protected abstract float getMaximumScale();
	
	private final BaseBoardView mMainView;
	
	public final BaseBoardView getMainView() {
		return mMainView;
	}
	
	ZoomViewControllerForEditor(BaseBoardView mainView) {
		
		this.mMainView = mainView;
		
		this.mCanvasMatrix = new DefaultCanvasMatrix();
		
		// The matrix is cast to a size listener, so DefaultCanvasMatrix must implement
		// ViewSizeChangeListener.
		mainView.addViewSizeChangeListener((ViewSizeChangeListener)this.mCanvasMatrix);
		
		this.mCanvasMatrix.setScale(0.5f);
	}
	
	/**
	 * Clamps to the subclass range; with bounds 0.3 and 3.2, a value of 4.0 becomes 3.2 and 1.5 is
	 * kept.
	 */
	private final float fixScale(float s) {
		if (s < getMinimumScale()) {
			return getMinimumScale();
		} 
		else if (getMaximumScale() < s) {
			return getMaximumScale();
		} else {
			return s;
		}
	}

	// if returns true, onScale function may be called.
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (!isOperationEnabled()) {
			return false;
		}
		// No zooming while a stroke is being drawn.
		if (isUnderStroking()) {
			/*
			 * no zooming while a stroke is being drawn.
			 */
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!isOperationEnabled()) {
			setZoomActionStarted(false);
			return false;
		}
		final float c = detector.getCurrentSpan();
		final float p = detector.getPreviousSpan();
		// An active zoom continues but ends, and resets shift mode, once the span changes by less
		// than 0.5 px. While a shift is active and no zoom has started, zoom takes over only when
		// the span changes by more than 30 px. For example, spans of 240 and 200 differ by 40, so
		// shift is blocked and zoom starts. A change of 10 re-allows shift and skips zooming.
		if (isZoomActionStarted() || (!isShiftActionStarted())) {
			if (isZoomActionStarted() && Math.abs(c - p) < 0.5) {
				resetShiftMode();
				setZoomActionStarted(false);
				return false;
			}
		} else {
			if (Math.abs(c-p) > 30) {
				setPreventShiftMode(true);
			} else {
				setPreventShiftMode(false);
				return false;
			}
		}
		setZoomActionStarted(true);
		
		ICanvasMatrix cm = getCanvasMatrix();
		
		final float s = detector.getScaleFactor();
		// Scale 1.0 with factor 1.1 gives 1.1, which is then clamped.
		cm.setScale(fixScale(cm.getScale() * s));
		
		mMainView.doDrawAsOptimized();
		return true;
	}
	
	protected abstract boolean isOperationEnabled();

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Marks the gesture as ended so the next pinch is judged afresh.
		setZoomActionStarted(false);
	}
	
	protected abstract boolean isShiftActionStarted();
	protected abstract void resetShiftMode();
	protected abstract void setPreventShiftMode(boolean preventShiftMode);
}
