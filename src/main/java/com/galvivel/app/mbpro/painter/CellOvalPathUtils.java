package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.view.NodeHandleSize;

public class CellOvalPathUtils {

	/**
	 * The circle is centered on the origin, not on fixedBounds. Its diameter is the smaller side
	 * times type.rate, so 200x80 with rate 0.5 gives radius 20. dstPath is reset and tmpRectF is
	 * overwritten.
	 */
	static Path createSubNodePath(final Path dstPath, final RectF fixedBounds,
			final NodeHandleSize type, final RectF tmpRectF) {
		final float width = fixedBounds.right - fixedBounds.left;
		final float height = fixedBounds.bottom - fixedBounds.top;

		final float r0 = Math.min(width * type.rate, height * type.rate);
		final float r1 = r0 / 2.0f;

		final Path path = dstPath;
		path.reset();

		tmpRectF.set(0-r1, 0-r1, 0+r1, 0+r1);
		path.addOval(tmpRectF,
				Path.Direction.CW);
		return path;
	}

	/**
	 * Creates path under resizing.
	 * 
	 * @param dstPath
	 * @param orgBounds
	 * @param m
	 *            scale applied to the width and height of orgBounds
	 * @return
	 */
	static Path createCenterNodePathUnderResizing(Path dstPath,
			final RectF orgBounds, final double m) {
		// m scales both sides, so 100x40 with m 1.5 becomes 150x60.
		final float width = (float) ((orgBounds.right - orgBounds.left) * m);
		final float height = (float) ((orgBounds.bottom - orgBounds.top) * m);

		return createCenterNodePath(dstPath, width, height);
	}

	/**
	 * Returns path located around center of the coordinate.
	 * 
	 * @param fixedCenterBounds
	 * @return
	 */
	public static Path createCenterNodePath(Path dstPath,
			final RectF fixedCenterBounds) {
		return createCenterNodePath(dstPath,
				fixedCenterBounds.right - fixedCenterBounds.left,
				fixedCenterBounds.bottom - fixedCenterBounds.top);
	}

	/**
	 * Returns path located around center of the coordinate.
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	private static Path createCenterNodePath(Path dstPath, final float width,
			final float height) {

		{
			// A capsule centered on the origin with corner radius half the height. For 100x40, the
			// straight edges run from x -30 to 30 at y -20 and 20.
			final float left0 = 0 - width / 2.0f;
			final float top0 = 0 - height / 2.0f;
			final float right0 = left0 + width;
			final float bottom0 = top0 + height;
			final float r = height / 2.0f;

			final float left = left0 + r;
			final float right = right0 - r;
			final float top = top0;
			final float bottom = bottom0;

			final Path path = dstPath;
			path.reset();
			path.moveTo(left, top);
			path.lineTo(right, top);
			// Each quadTo uses the bounding corner as its control point to round that corner.
			path.quadTo(right0, top0, right0, top0 + r); // right/top

			path.quadTo(right0, bottom0, right, bottom); // right/bottom

			path.lineTo(left, bottom);
			path.quadTo(left0, bottom0, left0, bottom0 - r); // left/bottom

			path.quadTo(left0, top0, left, top);
			return path;
		}

	}
}
