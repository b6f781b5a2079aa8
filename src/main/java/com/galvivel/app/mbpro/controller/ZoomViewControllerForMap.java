/*
 * Handles pinch zoom for a board view. A ScaleGestureDetector drives onScaleBegin, onScale and
 * onScaleEnd, which multiply the shared canvas matrix scale by each step's factor, clamp it to the
 * subclass bounds and redraw. A flag records whether zooming is under way, so that zooming can be
 * told apart from a shift gesture the subclass reports; onScaleEnd clears the flag.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.DefaultCanvasMatrix;
import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class ZoomViewControllerForMap implements IViewController {
	private final BaseBoardView mMainView;

	private final ICanvasMatrix mCanvasMatrix;

	private boolean _zoomActionStarted;

	protected final boolean isZoomActionStarted() {
		return _zoomActionStarted;
	}

	protected final void setZoomActionStarted(boolean b) {
		_zoomActionStarted = b;
	}


	public final BaseBoardView getMainView() {
		return mMainView;
	}

	public final ICanvasMatrix getCanvasMatrix() {
		return mCanvasMatrix;
	}

	/**
	 * Registers the matrix for view size changes, and the cast needs DefaultCanvasMatrix to be a
	 * ViewSizeChangeListener. The starting scale of 0.5 is set directly, not through fixScale.
	 */
	ZoomViewControllerForMap(BaseBoardView aMainView) {
		mMainView = aMainView;
		mCanvasMatrix = new DefaultCanvasMatrix();
		aMainView.addViewSizeChangeListener((ViewSizeChangeListener) mCanvasMatrix);
		mCanvasMatrix.setScale(0.5f);
	}

	protected abstract boolean containsToolBarBounds(float x, float y);

	protected abstract float getMinimumScale();

	protected abstract float getMaximumScale();

	/**
	 * Clamps to the range from minimum to maximum; with bounds of 0.25 and 4, a scale of 5 becomes
	 * 4 and 0.1 becomes 0.25.
	 */
	private final float fixScale(float s) {
		return s < getMinimumScale() ? getMinimumScale() : (getMaximumScale() < s ? getMaximumScale() : s);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (! isOperationEnabled()) {
			return false;
		}
		return true;
	}

	protected abstract void resetShiftMode();

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (! isOperationEnabled()) {
			_zoomActionStarted = false;
			return false;
		}
		float span1 = detector.getCurrentSpan();
		float span2 = detector.getPreviousSpan();
		// While a shift is running and zoom hasn't begun, a span change over 30 pixels switches to
		// zoom and blocks shifting. Smaller changes return false, so the detector keeps
		// accumulating movement until an event is handled.
		if (! isZoomActionStarted() && isShiftActionStarted()) {
			if (Math.abs(span1 - span2) > 30) {
				setPreventShiftMode(true);
			}
			else {
				setPreventShiftMode(false);
				return false;
			}
		}
		else if (isZoomActionStarted() && Math.abs(span1 - span2) < 0.5f) {
			// A span change under 0.5 while zooming ends the zoom and resets shift mode, and the
			// event is not consumed.
			resetShiftMode();
			setZoomActionStarted(false);
			return false;
		}
		_zoomActionStarted = true;
		ICanvasMatrix matrix = getCanvasMatrix();
		float scaleFactor = detector.getScaleFactor();
		float scale = matrix.getScale();
		matrix.setScale(fixScale(scale * scaleFactor));
		getMainView().doDrawAsOptimized();
		return true;
	}

	protected abstract void setPreventShiftMode(boolean b);

	@Override
	public void onScaleEnd(ScaleGestureDetector aDetector) {
		_zoomActionStarted = false;
	}

	/**
	 * True if any pointer is a stylus, and false when there are no pointers.
	 */
	protected static boolean hasStylus(MotionEvent aEvent) {
		for (int i = 0; i < aEvent.getPointerCount(); ++i) {
			int t = aEvent.getToolType(i);
			if (t == MotionEvent.TOOL_TYPE_STYLUS) {
				return true;
			}
		}
		return false;
	}

	protected abstract boolean isOperationEnabled();

	protected abstract boolean isShiftActionStarted();
}
