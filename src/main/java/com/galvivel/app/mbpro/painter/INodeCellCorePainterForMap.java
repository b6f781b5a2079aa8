/*
 * Draws a node cell on a canvas using a theme configuration that can be read or replaced between
 * draws.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.INodeCell;

interface INodeCellCorePainterForMap {
	IRoThemeConfig getThemeConfig2();
	void setThemeConfig2(IRoThemeConfig themeConfig2);
	void onMyDraw(Canvas canvas, INodeCell cell);
}
