/*
 * Draws a stroke cell with its Paint; scaleForInk is passed in per draw, beside the cached matrix.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvivel.app.mbpro.view.IStrokeCell;

public interface IStrokeCellPainter extends IXxxCellPainter {
	Paint getPaint();
	void onMyDraw(Canvas canvas, IStrokeCell strokeCell, float scaleForInk);
}
