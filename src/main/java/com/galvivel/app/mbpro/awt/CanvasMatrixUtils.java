/*
 * Fills an android.graphics.Matrix with the mapping between device pixels and virtual coordinates,
 * using the center, scale and translation read from an ICanvasMatrix; each method overwrites the
 * whole matrix first.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.Matrix;
import android.graphics.PointF;

public class CanvasMatrixUtils {

    /**
     * Each pre-call is applied to points before the earlier ones, so a device point p becomes (p -
     * center) / scale - translation; with center x 540, scale 2 and dx 10, device x 600 maps to
     * 20.
     */
    public static void
    buildMatrixFromDeviceToVirtual(
            final Matrix m
            , final ICanvasMatrix canvasMatrix
    ){
        final PointF deviceCenterPt=
                canvasMatrix.getDeviceCenterPoint();
        final float scale=
                canvasMatrix.getScale();
        final ObjectTranslation trans=
                canvasMatrix.getObjectTranslation();
        // reset

        m.setValues(new float[]{
                1,0,-trans.dx
                ,0,1,-trans.dy
                ,0,0,1
                
        });
        m.preScale(1f/scale, 1f/scale);
        m.preTranslate(-deviceCenterPt.x, -deviceCenterPt.y);
    }

    /**
     * Reverse mapping: virtual v becomes center + scale * (v + translation), so virtual x 20 goes
     * back to 540 + 2 * 30 = 600.
     */
    public static void
    buildMatrixFromVirtualToDevice(
            final Matrix m
            , final ICanvasMatrix canvasMatrix
    ){
        final PointF deviceCenterPt=
                canvasMatrix.getDeviceCenterPoint();
        final float scale= 
                canvasMatrix.getScale();
        final ObjectTranslation trans=
                canvasMatrix.getObjectTranslation();
        
        // reset
        
        m.setValues(new float[]{
                1,0,deviceCenterPt.x
                ,0,1,deviceCenterPt.y
                ,0,0,1
                
        });
        m.preScale(scale, scale);
        m.preTranslate(trans.dx, trans.dy);
    }
}
