/*
 * Draws a group cell on a canvas; matrix caching comes from IXxxCellPainter.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.view.IGroupCell;

public interface IGroupCellPainter extends IXxxCellPainter {
	void onMyDraw(Canvas canvas, IGroupCell groupCell);
}
