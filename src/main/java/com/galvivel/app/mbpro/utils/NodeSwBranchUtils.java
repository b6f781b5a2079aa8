/*
 * Builds a branch path from a node cell toward a target point. buildPath returns early for invalid
 * cells, picks a start point with createStartPoint, and passes both points to
 * BranchPathGenUtils.buildPath. Node bounds are shifted by the canvas object translation and
 * converted edge by edge through virtualToDeviceX/Y. The target point is compared directly against
 * these converted centers, so it is read as a device-space coordinate.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.BranchPathGenUtils;
import com.galvivel.app.mbpro.painter.DummyNodeCell;

public class NodeSwBranchUtils {

    public static void buildPath(Path path, ICanvasMatrix canvasMatrix,
            DummyNodeCell aNodeCell,
            PointF pointF) {
        if (aNodeCell.isInvalid()) {
            return;
        }

        BranchPathGenUtils.buildPath(path,
                createStartPoint(canvasMatrix, aNodeCell, pointF),
                pointF);
    }

    /**
     * If the target lies strictly to the right of the node's center, the start point is the center
     * of the right plus bounds; otherwise it is the center of the left plus bounds. Center-type
     * nodes always start from their own center. An equal x counts as the left side.
     */
    private static PointF createStartPoint(ICanvasMatrix canvasMatrix,
                                           DummyNodeCell aNodeCell,
                                           PointF pointF) {
        PointF startPoint = null;

        if (calcCenterPoint(toRect(canvasMatrix, aNodeCell)).x < pointF.x) {
            // at right side
            if (aNodeCell.isTypeCenter()) {
                // center
                startPoint = calcCenterPoint(toRect(canvasMatrix, aNodeCell));
            } else {
                // right
                startPoint = calcCenterPoint(
                        toRect(canvasMatrix,
                                aNodeCell.getRightPlusBounds()));
            }
        } else {
            // at left side
            if (aNodeCell.isTypeCenter()) {
                // center
                startPoint = calcCenterPoint(toRect(canvasMatrix, aNodeCell));
            } else {
                // left
                startPoint = calcCenterPoint(
                        toRect(canvasMatrix,
                                aNodeCell.getLeftPlusBounds()));
            }
        }
        return startPoint;
    }

    private static PointF calcCenterPoint(final RectF rectF) {
        float x = (rectF.left + rectF.right) / 2;
        float y = (rectF.top + rectF.bottom) / 2;
        return new PointF(x, y);
    }

    private static RectF toRect(ICanvasMatrix canvasMatrix, DummyNodeCell aNodeCell) {
        return toRect(canvasMatrix, aNodeCell.getBounds());
    }

    /**
     * The object translation is added before conversion, so it is in virtual units. Each edge is
     * converted on its own, so the result keeps left/top and right/bottom as given.
     */
    private static RectF toRect(ICanvasMatrix canvasMatrix, final RectF rect) {
        final ObjectTranslation objectTrans = canvasMatrix.getObjectTranslation();
        return new RectF(
                canvasMatrix.virtualToDeviceX(rect.left + objectTrans.dx),
                canvasMatrix.virtualToDeviceY(rect.top + objectTrans.dy),
                canvasMatrix.virtualToDeviceX(rect.right + objectTrans.dx),
                canvasMatrix.virtualToDeviceY(rect.bottom + objectTrans.dy));
    }
}
