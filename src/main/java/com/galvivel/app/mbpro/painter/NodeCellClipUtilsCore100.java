/*
 * Builds the same clip outlines as the device-coordinate builder, but with no canvas conversion:
 * center, child rectangle and point are all used in the caller's own coordinate space. Rectangles
 * choose the side through NodeTypeResolver, and a point chooses it by comparing its x with the
 * center's midpoint. A point child is handled as a zero-size rectangle.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.utils.NodeTypeResolver;

class NodeCellClipUtilsCore100 {

	/**
	 * Rewritten on every point call; the returned Path keeps copies of its coordinates, not the
	 * rectangle.
	 */
	private static RectF CHILD_RECT = new RectF();

	public static Path createClipPath(RectF center, RectF child) {
		if (NodeTypeResolver.isTypeRight(center, child)) {
			return createClipPathForRight(center, child);
		} else {
			return createClipPathForLeft(center, child);
		}
	}

	/**
	 * A point child has equal top and bottom. When it lies between center.top and center.bottom,
	 * the band keeps the center's height; a point at y 10 with center top 50 lifts the band's top
	 * to 10.
	 */
	public static Path createClipPath(final RectF center, final PointF child) {

		CHILD_RECT.left = child.x;
		CHILD_RECT.top = child.y;
		CHILD_RECT.right = child.x;
		CHILD_RECT.bottom = child.y;

		float cX = (center.right + center.left) / 2f;
		if (cX < child.x) {
			return createClipPathForRight(center, CHILD_RECT);
		} else {
			return createClipPathForLeft(center, CHILD_RECT);
		}
	}

	/**
	 * R = height/2 makes the two quadratic curves meet at the left middle, giving a half-round
	 * left end. The rest of the path is the band from center.right to child.left between the outer
	 * top and bottom.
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

	/**
	 * Mirror image of the left outline: the rounded end is on the right, and the band reaches
	 * child.right.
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
