package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;

/**
 * A painter that maps virtual coordinates to the device with a cached matrix.
 */
public interface IXxxCellPainter {
	/**
	 * Call after the canvas scale, center or translation changed.
	 */
	void clearMatrixCache();
	Matrix getMatrix();
}
