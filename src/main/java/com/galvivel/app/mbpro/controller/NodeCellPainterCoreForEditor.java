/*
 * Paints the editor's center node as a filled, dash-bordered shape. The node's bounds become a
 * path in virtual coordinates, which is mapped to device coordinates with the canvas matrix,
 * filled with the background paint and outlined with the border paint. Theme colors replace the
 * default colors when a theme is set.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.painter.CellOvalPathUtils;
import com.galvivel.app.mbpro.painter.INodeCellCorePainterForEditor;
import com.galvivel.app.mbpro.painter.MRes;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

class NodeCellPainterCoreForEditor implements INodeCellCorePainterForEditor {
    private boolean haveToRebuildMatrix;

    private final Path mReusePath = new Path();
    private final Path mReusePath2 = new Path();
    private final Matrix mMatrix = new Matrix();
    private final ICanvasMatrix mCanvasMatrix;
    private final Paint mBorderPaint;
    private final Paint mBackgroundPaint;
    private IRoThemeConfig _themeConfig;

    NodeCellPainterCoreForEditor(BaseBoardView mainView) {
        mCanvasMatrix = mainView.getNodeEditorViewController()
                .getCanvasMatrix();

        mBorderPaint = MPaintResForMap.createDefaultStrokePaint();
        mBorderPaint.setStrokeCap(Paint.Cap.BUTT);
        mBorderPaint.setColor(MPaintResForMap.CELL_BORDER_COLOR);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        clearMatrixCache();
    }

    final IRoThemeConfig getThemeConfig() {
        return _themeConfig;
    }

    final void setThemeConfig(IRoThemeConfig themeConfig) {
        _themeConfig = themeConfig;
        // A null theme keeps the colors already on both paints, so the previous border and
        // background colors stay in use.
        if (themeConfig != null) {
            mBorderPaint.setColor(themeConfig.getNodeBorderColor());
            mBackgroundPaint.setColor(_themeConfig.getBackgroundColor());
        }
    }

    @Override
    public void clearMatrixCache() {
        haveToRebuildMatrix = true;
    }

    private Matrix getMatrix() {
        // The virtual-to-device matrix is rebuilt in place into mMatrix while the flag is set,
        // which the constructor and clearMatrixCache do.
        if (haveToRebuildMatrix) {
            mCanvasMatrix.buildMatrixFromVirtualToDevice(mMatrix);
        }
        return mMatrix;
    }

    @Override
    public final void onMyDraw(Canvas canvas, INodeCell nodeCell) {
        // Only center nodes are painted here; other cells draw nothing through this painter.
        if (nodeCell.isTypeCenter()) {
            float scale = mCanvasMatrix.getScale();

            RectF rect = new RectF(nodeCell.getBounds());
            mReusePath.reset();
            // mReusePath2 receives the shape in virtual coordinates, and addPath with the matrix
            // copies it into mReusePath already transformed, so both paints draw the same
            // device-space path.
            mReusePath.addPath(CellOvalPathUtils.createCenterNodePath(mReusePath2, rect), getMatrix());

            canvas.drawPath(mReusePath, mBackgroundPaint);

            // draw border
            applyPaintSetting(mBorderPaint, scale);
            canvas.drawPath(mReusePath, mBorderPaint);
        }
    }

    private static void applyPaintSetting(Paint paint, float scale) {
        // Dash length, gap and stroke width are multiplied by the canvas scale: at scale 0.5 each
        // dash and gap is 12 pixels and the width is half of CELL_BORDER_STROKE_WIDTH.
        paint.setPathEffect(new DashPathEffect(new float[]{24f * scale, 24f * scale}, 0f));
        paint.setStrokeWidth(MRes.CELL_BORDER_STROKE_WIDTH * scale);
    }
}
