/*
 * Decides whether a node's bounding box, mapped to device pixels, lies fully inside a window
 * rectangle built from the board view's current width and height. The window builders make that
 * rectangle, and contains transforms the box corners through the given matrix values before
 * testing.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

class NodeDrawingPathRenderUtils {

	/**
	 * The value is negative, so the subtraction and addition below shrink the window by 100 pixels
	 * on each side: a 1080x1920 view gives (100, 100, 980, 1820).
	 */
	private static final float DRC_MARGIN = -100f;

	/**
	 * Shared scratch rectangle, overwritten on every contains call.
	 */
	private static RectF REUSE_RECTF = new RectF();

	static RectF createDeviceWindowRectF(final BaseBoardView view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		final RectF deviceRC = new RectF(0, 0, w, h);
		return new RectF(deviceRC.left - DRC_MARGIN, //
				deviceRC.top - DRC_MARGIN, //
				deviceRC.right + DRC_MARGIN, //
				deviceRC.bottom + DRC_MARGIN);
	}

	/**
	 * Grows the window on each side by the scaled width and height; for example, width 50 at scale
	 * 2 moves left to -100 and right to the view width plus 100.
	 */
	static RectF createDeviceWindowRectF(final BaseBoardView view,
			final float scale, final float width, final float height) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		final RectF deviceRC = new RectF(0, 0, w, h);
		return new RectF(deviceRC.left - width * scale, //
				deviceRC.top - height * scale, //
				deviceRC.right + width * scale, //
				deviceRC.bottom + height * scale);
	}

	protected static boolean contains(final float[] v, final INodeCell src,
			final RectF deviceWindowRect) {
		final float w = src.getNode().getWidth();
		final float h = src.getNode().getHeight();
		final float hw = w / 2f;
		final float hh = h / 2f;
		// Corners are offset by half the node size from its local origin; a 200x100 node gives
		// (-100,-50) and (100,50).
		final PointF m0 = new PointF(-1 * hw, -1 * hh);
		final PointF m1 = new PointF(1 * hw, 1 * hh);
		final PointF p0 = MatrixUtils.transform(v, m0);
		final PointF p1 = MatrixUtils.transform(v, m1);
		REUSE_RECTF.set(p0.x, p0.y, p1.x, p1.y);
		// RectF.contains requires the whole box to be inside, so a node that is only partly in the
		// window counts as outside.
		return deviceWindowRect.contains(REUSE_RECTF);
	}
}
