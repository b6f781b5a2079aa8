/*
 * Builds a path of four small plus-shaped marks, one at each corner of the enlarged handle
 * rectangle that CenterNodeResizeHandleUtilsCore centers on the origin.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

class CenterNodeResizeHandleUtils {

	/**
	 * shape:+
	 * 
	 * @param dstPath
	 * @param fixedCenterBounds
	 * @return
	 */
	static Path createCenterResizeHandlePath(final Path dstPath,
			final RectF fixedCenterBounds) {
		final Path path = dstPath;

		path.reset();

		// Each arm reaches half of CENTER_NODE_RESZE_HANDLE_R from the corner. The reset above
		// clears anything dstPath held before.
		final float r = MRes.CENTER_NODE_RESZE_HANDLE_R / 2.0f;

		final PointF[] ptArray = CenterNodeResizeHandleUtilsCore
				.createPointFArray(fixedCenterBounds,true);

		for (final PointF pt : ptArray) {
			path.moveTo(pt.x - r, pt.y);
			path.lineTo(pt.x + r, pt.y);
			path.moveTo(pt.x, pt.y - r);
			path.lineTo(pt.x, pt.y + r);
		}

		return path;
	}

}
