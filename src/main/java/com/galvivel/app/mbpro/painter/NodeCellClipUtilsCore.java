/*
 * Builds a device-coordinate clip outline that joins a center node to a child given as a rectangle
 * or a point. The side is chosen first: by NodeTypeResolver for a rectangle, or by the center's
 * device midpoint for a point. toRect then converts virtual rectangles to device space, and a
 * side-specific builder draws the center with a rounded end plus a band reaching the child's far
 * edge.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.utils.NodeTypeResolver;

class NodeCellClipUtilsCore {

	/**
	 * Point-sized child rectangle, rewritten on every point call. The built path copies its
	 * values, so nothing holds the rectangle after return.
	 */
	private static RectF CHILD_RECT = new RectF();

	public static Path createClipPath(ICanvasMatrix cm, RectF center, RectF child) {
		if (NodeTypeResolver.isTypeRight(center, child)) {
			return createClipPathForRight(cm, center, child);
		} else {
			return createClipPathForLeft(cm, center, child);
		}
	}

	/**
	 * The point is used as is, so it must already be in device coordinates; only the center is
	 * converted. A center spanning device x 100 to 300 has cX 200, so a point at x 250 gets the
	 * right-side outline.
	 */
	public static Path createClipPath(final ICanvasMatrix cm, final RectF center,
			final PointF child) {

		CHILD_RECT.left = child.x;
		CHILD_RECT.top = child.y;
		CHILD_RECT.right = child.x;
		CHILD_RECT.bottom = child.y;

		final ObjectTranslation objectTranslation = cm.getObjectTranslation();

		float tmpX = cm.virtualToDeviceX(center.left + objectTranslation.dx);
		float tmpRX = cm.virtualToDeviceX(center.right + objectTranslation.dx);
		float cX = (tmpX + tmpRX) / 2.0f;

		if (cX < child.x) {
			return createClipPathForRight(toRect(cm, center), CHILD_RECT);
		} else {
			return createClipPathForLeft(toRect(cm, center), CHILD_RECT);
		}
	}
	
	/**
	 * Adds the object translation to each virtual edge and maps the result to device space,
	 * returning a new RectF and leaving center unchanged.
	 */
	private static RectF toRect(final ICanvasMatrix cm, final RectF center) {
		RectF rv = new RectF();
		final ObjectTranslation objectTranslation = cm.getObjectTranslation();
		rv.left = cm.virtualToDeviceX(center.left + objectTranslation.dx);
		rv.top = cm.virtualToDeviceY(center.top + objectTranslation.dy);
		rv.right = cm.virtualToDeviceX(center.right + objectTranslation.dx);
		rv.bottom = cm.virtualToDeviceY(center.bottom + objectTranslation.dy);
		return rv;
	}


	private static Path createClipPathForLeft(final ICanvasMatrix cm,
			final RectF center, final RectF child) {
		return createClipPathForLeft(toRect(cm, center), toRect(cm, child));
	}
	
	/**
	 * Because R is half the height, the path curves through the top-left corner to the left middle
	 * and through the bottom-left corner back to the bottom, giving a half-round left end. It then
	 * traces a band from center.right to child.left, spanning from the higher of the two tops to
	 * the lower of the two bottoms.
	 */
	private static Path createClipPathForLeft(final RectF center, final RectF child) {
		final float height = center.bottom - center.top;
		final float R = height / 2f; // corner radius

		PointF tr = new PointF(center.right, center.top);
		PointF tr2 = new PointF(center.right, Math.min(center.top, child.top));
		PointF tpt = new PointF(center.left + R, center.top); // top point
		PointF ltc = new PointF(center.left, center.top); // left top corner
		PointF lmp = new PointF(center.left, center.top + R); // left middle point
		PointF lbc = new PointF(center.left, center.bottom); // left bottom
																// corner
		PointF bpt = new PointF(center.left + R, center.bottom); // bottom point
		PointF br = new PointF(center.right, center.bottom);
		PointF br2 = new PointF(center.right, Math.max(center.bottom, child.bottom));
		PointF tc2 = new PointF(child.left , tr2.y);
		PointF bc2 = new PointF(child.left , br2.y);
		Path path = new Path();
		path.moveTo(tpt.x, tpt.y);
		path.quadTo(ltc.x, ltc.y, lmp.x, lmp.y);
		path.quadTo(lbc.x, lbc.y, bpt.x, bpt.y);
		path.lineTo(br.x, br.y);
		path.lineTo(br2.x, br2.y);
		path.lineTo(bc2.x, bc2.y);
		path.lineTo(tc2.x, tc2.y);
		path.lineTo(tr2.x, tr2.y);
		path.lineTo(tr.x, tr.y);
		path.lineTo(tpt.x, tpt.y);
		return path;
	}

	private static Path createClipPathForRight(final ICanvasMatrix cm,
			final RectF center, final RectF child) {
		return createClipPathForRight(toRect(cm, center), toRect(cm, child));
	}
	
	/**
	 * With center (100,50)-(300,130), R is 40. The path runs (100,50) to (260,50), curves to
	 * (300,90) and (260,130), then runs to (100,130). With child (400,20)-(500,160), it continues
	 * to (100,160), (500,160), (500,20), (100,20) and back to (100,50).
	 */
	private static Path createClipPathForRight(final RectF center, final RectF child) {
		final float height = center.bottom - center.top;
		final float R = height / 2f; // corner radius

		PointF tl = new PointF(center.left, center.top);
		PointF tl2 = new PointF(center.left, Math.min(center.top, child.top));
		PointF tpt = new PointF(center.right - R, center.top); // top point
		PointF rtc = new PointF(center.right, center.top); // right top corner
		PointF rmp = new PointF(center.right, center.top + R); // right middle point
		PointF rbc = new PointF(center.right, center.bottom); // right bottom
																// corner
		PointF bpt = new PointF(center.right - R, center.bottom); // bottom point
		PointF bl = new PointF(center.left, center.bottom);
		PointF bl2 = new PointF(center.left, Math.max(center.bottom, child.bottom));
		PointF tc2 = new PointF(child.right, tl2.y);
		PointF bc2 = new PointF(child.right, bl2.y);

		Path path = new Path();
		path.moveTo(tl.x, tl.y);
		path.lineTo(tpt.x, tpt.y);
		path.quadTo(rtc.x, rtc.y, rmp.x, rmp.y);
		path.quadTo(rbc.x, rbc.y, bpt.x, bpt.y);
		path.lineTo(bl.x, bl.y);
		path.lineTo(bl2.x, bl2.y);
		path.lineTo(bc2.x, bc2.y);
		path.lineTo(tc2.x, tc2.y);
		path.lineTo(tl2.x, tl2.y);
		path.lineTo(tl.x, tl.y);

		return path;
	}
}
