/*
 * Draws a node cell on a canvas, with a matrix cache to clear.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.view.INodeCell;

public interface INodeCellCorePainterForEditor {
	void clearMatrixCache();
	void onMyDraw(Canvas canvas, INodeCell nodeCell);
}
