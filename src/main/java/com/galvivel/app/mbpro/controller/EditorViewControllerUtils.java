/*
 * Static helpers for hit-testing in virtual canvas coordinates. One maps a device-space point
 * array into virtual space; the other reports whether any point of a stroke cell lies in a
 * rectangle, as the eraser's square test uses it.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.utils.PointUtils;
import com.galvivel.app.mbpro.view.IStrokeCell;

class EditorViewControllerUtils {

	/**
	 * pointListをデバイス座標系から仮想キャンバス座標系に変換して返す
	 * 
	 * @param m
	 * @param cm
	 * @param pointList
	 * @return
	 */
	static float[] transformPointListFromDeviceToVirtual(
					final Matrix m
					,final ICanvasMatrix cm
					,final float[] pointList
					) {
		// The caller's Matrix m is overwritten with the device-to-virtual transform, and mapPoints
		// edits newPointList in place.
		final float[] newPointList = PointUtils.copyPts(pointList);
		cm.buildMatrixFromDeviceToVirtual(m);
		m.mapPoints(newPointList);
		return newPointList;
	}
	
	/**
	 * セルの点のいずれかが矩形に含まれるかを判定する
	 * 
	 * @param cell
	 * @param rect
	 * @return
	 */
	static boolean isHit2(final IStrokeCell cell, final RectF rect) {
		{
			final float[] pts = cell.getPts();
			// Points are interleaved x,y pairs; an odd trailing value is ignored, and an empty
			// array returns false.
			for (int i = 0, j = pts.length / 2; i < j; i++) {
				final float x = pts[i * 2];
				final float y = pts[i * 2 + 1];
				if (rect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

}
