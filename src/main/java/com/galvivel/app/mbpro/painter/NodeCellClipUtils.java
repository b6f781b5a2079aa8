package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;

/**
 *
 * Clipping utilities for node cells (device coordinate).
 *
 */
public class NodeCellClipUtils {
	
	/**
	 * Creates a clipping path around the center node and the avoided area.
	 * @param cm the canvas matrix
	 * @param center the center node
	 * @param avoid an object to be avoided
	 * @return the clipping path (device coordinate)
	 */
	public static Path createClipPath(
			ICanvasMatrix cm,
			final RectF center,
			final RectF avoid) {
		// Both rectangles are given in virtual coordinates and converted to device coordinates;
		// the returned path is in device coordinates.
		return NodeCellClipUtilsCore.createClipPath(cm, center, avoid);
	}
	
	public static Path createClipPath(
			ICanvasMatrix cm,
			final RectF center, 
			final PointF avoid) {
		// Only the center is converted. The point is used as given, so it must already be in
		// device coordinates.
		return NodeCellClipUtilsCore.createClipPath(cm, center, avoid);
	}
}
