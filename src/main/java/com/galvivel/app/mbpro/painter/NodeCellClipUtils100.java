/*
 * Passes clip-path requests to NodeCellClipUtilsCore100, which uses the given rectangles and point
 * as they are, with no canvas conversion.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class NodeCellClipUtils100 {
	
	public static Path createClipPath(
			final RectF center,
			final RectF avoid) {
		return NodeCellClipUtilsCore100.createClipPath(center, avoid);
	}
	
	public static Path createClipPath(final RectF center, final PointF avoid) {
		return NodeCellClipUtilsCore100.createClipPath(center, avoid);
	}
}
