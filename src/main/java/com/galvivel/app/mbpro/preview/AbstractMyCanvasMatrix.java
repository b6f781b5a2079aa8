/*
 * Supplies the two matrix-building methods of ICanvasMatrix by handing this object to
 * CanvasMatrixUtils, so subclasses implement only the coordinate conversions.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.Matrix;

import com.galvivel.app.mbpro.awt.CanvasMatrixUtils;
import com.galvivel.app.mbpro.awt.ICanvasMatrix;

abstract class AbstractMyCanvasMatrix implements ICanvasMatrix {

	@Override
	public void buildMatrixFromDeviceToVirtual(Matrix m) {
		CanvasMatrixUtils.buildMatrixFromDeviceToVirtual(m, this);
	}

	@Override
	public void buildMatrixFromVirtualToDevice(Matrix m) {
		CanvasMatrixUtils.buildMatrixFromVirtualToDevice(m, this);
	}

}
