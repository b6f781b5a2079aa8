/*
 * Builds a matrix for a cell that scales by the canvas scale and moves the cell origin to center +
 * (translation + cell position) × scale. With scale 2, center x 500, dx 10 and cell x 40, the x
 * offset is 500 + 50×2 = 600.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.view.INodeCell;

class MatrixFixer {
	private final Matrix reuseMatrix;
	private final float scale;
	private final PointF cPt;
	private final ObjectTranslation objectTranslation;

	MatrixFixer(final ICanvasMatrix cm, Matrix m) {
		scale = cm.getScale();
		cPt = cm.getDeviceCenterPoint();
		objectTranslation = cm.getObjectTranslation();
		reuseMatrix = m;
	}

	/**
	 * Returns the Matrix given to the constructor, overwritten in place on each call, so use it
	 * before the next call.
	 */
	public final Matrix call(final INodeCell cell) {
		float tmpx = cPt.x + (objectTranslation.getDx() + cell.getX()) * scale;
		float tmpy = cPt.y + (objectTranslation.getDy() + cell.getY()) * scale;
		reuseMatrix.setValues(new float[] { scale, 0, tmpx, 0, scale, tmpy, 0, 0, 1 });
		return reuseMatrix;
	}

}
