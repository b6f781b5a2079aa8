/*
 * Works out where the center node's resize handles sit. The handle rectangle grows the bounds on
 * every side by a quarter of their half height, and createPointFArray returns its four corners.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

class CenterNodeResizeHandleUtilsCore {

	/**
	 * 
	 * @param fixedCenterBounds
	 * @param makeLarge
	 * @return
	 */
	static RectF createCenterResizeHandleRectF(
			final RectF fixedCenterBounds, final boolean makeLarge) {
		final float halfWidth = (fixedCenterBounds.right - fixedCenterBounds.left) / 2.0f;
		final float halfHeight = (fixedCenterBounds.bottom - fixedCenterBounds.top) / 2.0f;

		// makeLarge keeps only the size of the bounds and centers the rectangle on the origin;
		// otherwise the rectangle keeps the position of the bounds. Example: bounds (10,20,110,60)
		// have half width 50, half height 20 and r 5, giving (-55,-25,55,25) or (5,15,115,65).
		if (makeLarge) {
			final float r = halfHeight / 4.0f;
			return new RectF(0 - halfWidth - r, 0 - halfHeight - r, 0
					+ halfWidth + r, 0 + halfHeight + r);
		} else {
			final float r = halfHeight / 4.0f;
			return new RectF(fixedCenterBounds.left - r,
					fixedCenterBounds.top - r, fixedCenterBounds.right + r,
					fixedCenterBounds.bottom + r);
		}
	}

	static PointF[] createPointFArray(
			final RectF centerBounds, final boolean makeLarge) {
		final RectF rectF = createCenterResizeHandleRectF(centerBounds, makeLarge);
		// Corners in the order top-left, top-right, bottom-right, bottom-left.
		return new PointF[] { new PointF(rectF.left, rectF.top),
				new PointF(rectF.right, rectF.top),
				new PointF(rectF.right, rectF.bottom),
				new PointF(rectF.left, rectF.bottom), };
	}

}
