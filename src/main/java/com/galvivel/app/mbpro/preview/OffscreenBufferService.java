/*
 * Keeps an off-screen ARGB bitmap, and a canvas that draws into it, for a PagePreviewView. A dirty
 * flag and the last built size decide in rebuildIfNeedBe whether to allocate a new bitmap filled
 * with the given paint. clear and onDestroy set the flag, and a successful rebuild clears it.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class OffscreenBufferService {

	private Bitmap offscreenBuffer;

	private Canvas offscreenCanvas;

	private boolean _bufferUpdateFlg;

	public final boolean isBufferUpdateFlg() {
		return _bufferUpdateFlg;
	}

	public final void setBufferUpdateFlg(boolean bufferUpdateFlg) {
		this._bufferUpdateFlg = bufferUpdateFlg;
	}

	public final Bitmap getOffscreenBuffer() {
		return offscreenBuffer;
	}

	public final Canvas getOffscreenCanvas() {
		return offscreenCanvas;
	}

	public final synchronized void onDestroy() {
		if (offscreenCanvas != null) {
			offscreenCanvas = null;
		}
		if (offscreenBuffer != null) {
			offscreenBuffer.recycle();
			offscreenBuffer = null;
		}
		_bufferUpdateFlg = true;
	}

	public final synchronized void clear(PagePreviewView view) {
		_bufferUpdateFlg = true;
		view.invalidate();
	}

	private final synchronized boolean isHaveToRebuildOffscreenBuffer(
			PagePreviewView view, int w, int h) {
		if (_bufferUpdateFlg || offscreenBuffer == null) {
			return true;
		} else {
			final int newW = view.getWidth();
			final int newH = view.getHeight();

			// Also rebuild when the view's size differs from the last built size or from the
			// requested w and h.
			if ((newW != oldw) || (newH != oldh)) {
				return true;
			}
			if (newW != w || newH != h) {
				return true;
			}
			return false;
		}
	}

	private int oldw;
	private int oldh;

	public final synchronized boolean rebuildIfNeedBe(PagePreviewView view,
			int w, int h, Paint paint) {
		if (isHaveToRebuildOffscreenBuffer(view, w, h)) {
			offscreenCanvas = null;
			rebuild(view, w, h, paint);
			return true;
		}
		return false;
	}

	private Rect reuseRect = new Rect();

	private synchronized void rebuild(PagePreviewView view, final int w,
			final int h, Paint paint) {

		// A zero or negative size leaves the flag set and the canvas null, so the next call tries
		// again. rebuildIfNeedBe still reports true in this case.
		if (w <= 0 || h <= 0) {
			return;
		}
		oldw = w;
		oldh = h;
		offscreenBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		offscreenCanvas = new Canvas(offscreenBuffer);

		/** 背景色 */
		reuseRect.set(0, 0, w, h);
		offscreenCanvas.drawRect(reuseRect, paint);
		_bufferUpdateFlg = false;
	}

}
