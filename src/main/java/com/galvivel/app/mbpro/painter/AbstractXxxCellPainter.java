/*
 * Caches an android Matrix built from an ICanvasMatrix. A point is shifted by the object
 * translation, then scaled, then moved to the device center. clearMatrixCache drops the cache, so
 * the next getMatrix rebuilds the matrix from the canvas matrix's current values.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;

abstract class AbstractXxxCellPainter implements IXxxCellPainter {

	private final ICanvasMatrix mCanvasMatrix;

	protected final ICanvasMatrix getCanvasMatrix() {
		return this.mCanvasMatrix;
	}

	AbstractXxxCellPainter(final ICanvasMatrix canvasMatrix) {
		this.mCanvasMatrix = canvasMatrix;
	}

	// ///////////////////////////////////////////////////////////////////////
	// from IXxxCellPainter
	// ///////////////////////////////////////////////////////////////////////

	private Matrix _matrix;

	@Override
	public final void clearMatrixCache() {
		_matrix = null;
	}

	/**
	 * Returns the cached matrix, building it from the canvas matrix if needed.
	 */
	@Override
	public final Matrix getMatrix() {
		// Example: with center (100,200), scale 2 and translation (5,-3), the point (0,0) goes to
		// (5,-3), then (10,-6), then (110,194).
		if (null == _matrix) {
			_matrix = new Matrix();
			{
				final PointF centerPoint = this.mCanvasMatrix
						.getDeviceCenterPoint();
				final float scale = this.mCanvasMatrix.getScale();
				final ObjectTranslation objectTranslation = this.mCanvasMatrix
						.getObjectTranslation();
				final float[] values = new float[] { 1, 0, centerPoint.x, 0, 1,
						centerPoint.y, 0, 0, 1 };
				this._matrix.setValues(values);
				this._matrix.preScale(scale, scale);
				this._matrix.preTranslate(objectTranslation.dx,
						objectTranslation.dy);
			}
		}
		return _matrix;
	}

}
