package com.galvivel.app.mbpro.painter;

import android.graphics.Paint;

import com.galvivel.app.mbpro.utils.MPaintResForMap;

/**
 * Paints for drawing cells. Each call returns a new Paint.
 */
public class CellPaintFactory {
	public static Paint createDefaultStrokePaint() {
		return MPaintResForMap.createDefaultStrokePaint();
	}
}
