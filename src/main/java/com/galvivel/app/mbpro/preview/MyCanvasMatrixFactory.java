/*
 * Builds a matrix that fits a virtual bounding rectangle into a w×h view, with the rectangle's
 * centre placed at the view's centre. The scale is the smaller of the width and height ratios of
 * the PaperSize built from w and h, times 0.95 to leave a margin.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.pdf.PaperSize;

public class MyCanvasMatrixFactory {

	private static float MIN_SCALE = 0.15f;

	public static ICanvasMatrix createMyMatrix(IDataSource ds, Page page,
			int w, int h, RectF boundsRect) {

		PaperSize paperSize = new PaperSize(w, h);
		// ☆scales to fit
		// rect is bounding rectangle for virtual area
		float canvasScale = Math.min(paperSize.getWidth()
				/ (boundsRect.right - boundsRect.left),
				paperSize.getHeight()
						/ (boundsRect.bottom - boundsRect.top)) * 0.95f;
		// A floor keeps very large bounds legible. Example: bounds 0..400 by 0..100 in 200×200
		// give min(0.5, 2) × 0.95 = 0.475.
		if( canvasScale<MIN_SCALE){
			canvasScale = MIN_SCALE;
		}
		final float x = boundsRect.left + (boundsRect.right - boundsRect.left)
				/ 2f;
		final float y = boundsRect.top + (boundsRect.bottom - boundsRect.top)
				/ 2f;
	
		final MyCanvasMatrix matrix = new MyCanvasMatrix(w, h, x * canvasScale,
				y * canvasScale);
		matrix.setScale(canvasScale);
	
		return matrix;
	}

}
