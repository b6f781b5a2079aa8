/*
 * Creates stroke paints for map cells whose widths follow the canvas scale, so strokes keep their
 * size relative to the scaled content. At scale 0.5, the border paint gets width 16×0.5=8 with
 * dashes 12 on and 12 off, and the resize handle paint gets width 3.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.utils.MPaintResForMap;

class MatrixUtilsForMap {

    static Paint createCenterNodeResizeHandlePaint(final ICanvasMatrix cm) {
        Paint reuse = MPaintResForMap.createDefaultStrokePaint();
        reuse.setStrokeCap(Paint.Cap.BUTT);
        reuse.setColor(MPaintResForMap.CELL_BORDER_COLOR);
        float scale = cm.getScale();
        reuse.setStrokeWidth(MRes.CENTER_NODE_RESIZE_HANDLE_STROKE_WIDTH * scale);

        return reuse;
    }

    static Paint createNodeCellBorderPaint(final ICanvasMatrix cm) {
        final Paint paint = MPaintResForMap.createDefaultStrokePaint();

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(MPaintResForMap.CELL_BORDER_COLOR);
        float scale = cm.getScale();
        // Dash and gap share one length, so the border alternates equal drawn and empty runs.
        float dashSize = 24f * scale;
        DashPathEffect dpe = new DashPathEffect(new float[] { dashSize, dashSize },
                0);
        paint.setPathEffect(dpe);
        paint.setStrokeWidth(MRes.CELL_BORDER_STROKE_WIDTH * scale);
        return paint;
    }

}
