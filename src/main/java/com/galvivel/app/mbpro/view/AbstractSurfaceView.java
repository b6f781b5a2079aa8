/*
 * Base surface view, backed by an RGB_565 bitmap, that draws whichever mode is active. Map mode
 * draws straight onto the locked surface. Node-editor mode draws into an offscreen canvas under
 * its lock and then copies that bitmap to the surface. Size listeners are kept under a dedicated
 * lock and are called both when they register and on every surfaceChanged. doDrawAsOptimized does
 * not draw; it only flags a controller as dirty, and only once rendering has been enabled.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.looper.MyEditorSurfaceView;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractSurfaceView extends MyEditorSurfaceView {

	/**
	 * Listeners are called while this lock is held, so an add or remove from another thread waits
	 * until a notification loop finishes.
	 */
	private final Object lockForViewSizeChangeListenerList = new Object();
	private final List<ViewSizeChangeListener> mViewSizeChangeListenerList = new ArrayList<ViewSizeChangeListener>();

	public abstract boolean isNodeEditorMode();
	public abstract boolean isMapMode();
	public abstract MapViewController getMapViewController();
	public abstract NodeEditorViewController getNodeEditorViewController();
	protected abstract Paint getBackgroundPaint();

	
	AbstractSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs, Bitmap.Config.RGB_565);
	}
	
	@Override
	public final void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
		synchronized (lockForViewSizeChangeListenerList) {
			for (ViewSizeChangeListener l : mViewSizeChangeListenerList) {
				l.sizeChanged(this);
			}
		}
		
		// Listeners hear about the change before the superclass handles it.
		super.surfaceChanged(holder, format, width, height);
	}

	@Override
	public final void doDraw() {
		final Paint BACK_PAINT = getBackgroundPaint();

		// Map mode is checked first, and if neither mode is active, nothing is drawn.
		if(isMapMode()) {
			final SurfaceHolder sholder = getMySurfaceHolder();
			final Canvas canvas = sholder.lockCanvas();
			
			canvas.drawRect(
				0f, 
				0f, 
				canvas.getWidth(), 
				canvas.getHeight(),
				BACK_PAINT
			);
			
			getMapViewController().onDrawContents(canvas);
			
			sholder.unlockCanvasAndPost(canvas);
		}else if(isNodeEditorMode()) {
			final NodeEditorViewController controller = getNodeEditorViewController();
			
			synchronized (getMyLockForOffscreenCanvas()) {
				final Canvas canvas = getMyOffscreenCanvas();
				// While a stroke is in progress, only the current path is drawn over the existing
				// offscreen content. The clearing and the full redraw are skipped, so earlier
				// drawing stays visible.
				if (controller.isUnderStroking()) {
					controller.onDrawCurrentStrokingPath(canvas);
				} else {
					// clear the offscreen canvas before a full redraw
					canvas.drawRect(
							0f, 
							0f, 
							canvas.getWidth(), 
							canvas.getHeight(),
							BACK_PAINT);

					controller.onDrawBackground(canvas);
					controller.onDrawContents(canvas);
				}
			}
			
			// The surface is locked only after the offscreen lock has been released.
			final SurfaceHolder sholder = getMySurfaceHolder();
			final Canvas canvas = sholder.lockCanvas();
			applyOffscreenBitmapTo(canvas);
			sholder.unlockCanvasAndPost(canvas);
		}
	}
	
	public final void addViewSizeChangeListener(ViewSizeChangeListener l) {
		synchronized (lockForViewSizeChangeListenerList) {
			mViewSizeChangeListenerList.add(l);
			// A new listener is called at once, so it learns the current size without waiting for
			// a change.
			l.sizeChanged(this);
		}
	}

	public final void removeViewSizeChangeListener(ViewSizeChangeListener l) {
		synchronized (lockForViewSizeChangeListenerList) {
			mViewSizeChangeListenerList.remove(l);
		}
	}

	/**
	 * This is false until a subclass enables it, so earlier calls to doDrawAsOptimized are
	 * ignored.
	 */
	private boolean renderingEnabled;
	protected final void setRenderingEnabled(boolean flag) {
		this.renderingEnabled = flag;
	}

	public final void doDrawAsOptimized() {
		if (!renderingEnabled) {
			return;
		}

		// Nothing is drawn here; this only marks the controller returned by getScopeController2 as
		// dirty.
		getScopeController2().makeDirtyTrue();
	}

}
