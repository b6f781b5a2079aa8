/*
 * Builds square hit-test rectangles for a center node's resize handles. It takes the handle points
 * derived from the cell bounds and grows each point into a square whose half-width is
 * CENTER_NODE_RESZE_HANDLE_R.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CenterNodeResizeHandleUtilsForHit{
	public static List<RectF> createCenterResizeHandleRectFList(RectF rcCell) {
		final float r = MRes.CENTER_NODE_RESZE_HANDLE_R;
        List<RectF> result = new ArrayList<RectF>();

        PointF[] pt = CenterNodeResizeHandleUtilsCore.createPointFArray(rcCell, false);
        for( PointF p:pt ){
        	RectF rc = new RectF(
        			p.x-r, p.y-r,
        			p.x+r, p.y+r);
        	result.add(rc);
        }

		return result;
	}



}
