/*
 * Computes the on-canvas rectangle of a node's handle, centred on the midpoint between a branch's
 * start and stop points and sized by the handle's base size times the canvas scale. The node
 * overload looks up those points and passes them to the point overload, and both return null when
 * the points are unavailable.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;

public class NodeSwHandleRectUtils {

    public static final RectF createRectF(ICanvasMatrix mat,
                                    INodeCell node){

        final StartAndStopPoints sp =
                BranchStartAndStopPointsUtils.getStartAndStopPoints(mat, node);

        // Without start and stop points there is nowhere to put the handle, so no rectangle is
        // made.
        if(sp == null){
            return null;
        }

        return createRectF(mat,
                sp.getStartPoint(),
                sp.getStopPoint());

    }

    public static final RectF createRectF(ICanvasMatrix mat,
                                    PointF startPt,
                                    PointF stopPt){
        if(startPt == null || stopPt == null){
            return null;
        }
        // Midpoint of the two points: start (0,0) and stop (100,40) give a centre of (50,20).
        final float xx = (startPt.x + stopPt.x) / 2;
        final float yy = (startPt.y + stopPt.y) / 2;

        final float scale = mat.getScale();

        // The handle follows the canvas zoom, so at scale 2 it is twice its base width and height.
        final float width = MRes.NODE_SW_HANDLE_WIDTH * scale;
        final float height = MRes.NODE_SW_HANDLE_HEIGHT * scale;

        // Half the width goes to each side of the centre: a centre x of 50 and a width of 20 give
        // a left of 40 and a right of 60.
        final float left = xx - width / 2;
        final float top = yy - height / 2;
        final float right = left + width;
        final float bottom = top + height;

        RectF rect = new RectF(left, top, right, bottom);
        return rect;

    }

}
