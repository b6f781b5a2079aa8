/*
 * Appends a cubic curve from start to stop whose two control points share the x halfway between
 * them and keep the start and stop y values, so the curve leaves and arrives horizontally.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;

public class BranchPathGenUtils {

	/**
	 * The path is used for normal node.
	 */
	public final static void buildPath(final Path path,
			final PointF startPoint, final PointF stopPoint) {
		// A null point at either end adds nothing to the path.
		if (null == startPoint) {
			return;
		}
		if (null == stopPoint) {
			return;
		}
		{
			final float x = (startPoint.x + stopPoint.x) / 2.0f;
			final float y0 = startPoint.y;
			final float y1 = stopPoint.y;

			path.moveTo(startPoint.x, startPoint.y);
			path.cubicTo(x, y0, x, y1, stopPoint.x, stopPoint.y);
		}
	}

}
