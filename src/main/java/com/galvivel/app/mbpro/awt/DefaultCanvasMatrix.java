/*
 * Holds the state ICanvasMatrix exposes: a device center updated from view size changes, a mutable
 * object translation, and a scale that starts at 1. The per-coordinate methods use only center and
 * scale. The matrix builders delegate to CanvasMatrixUtils, which also applies the translation.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class DefaultCanvasMatrix implements ViewSizeChangeListener, ICanvasMatrix {
    /**
     * Returned by reference from getDeviceCenterPoint, so a caller that mutates it moves the
     * center for every later conversion; it stays (0,0) until a view with positive size is seen.
     */
    private final PointF mDeviceCenterPt =
            new PointF();
    private final ObjectTranslation mObjectTranslation=
            new ObjectTranslation();
    private float _scale;

    public
    DefaultCanvasMatrix() {
        this.setScale(1);
    }

    public final
    void
    sizeChanged(final View view){
        int viewWidth= view.getWidth();
        int viewHeight= view.getHeight();
        // A view not yet laid out reports zero width or height, and this check keeps the previous
        // center instead of moving it to the corner; a 1080 x 1920 view gives center (540, 960).
        if(viewWidth > 0 && viewHeight > 0) {
            mDeviceCenterPt.set(viewWidth / 2f, viewHeight / 2f);
        }
    }

    public final
    PointF
    getDeviceCenterPoint() {
        return mDeviceCenterPt;
    }

    public final
    ObjectTranslation getObjectTranslation() {
        return mObjectTranslation;
    }

    public final float getScale() {
        return _scale;
    }

    public final void setScale(float scale) {
        this._scale = scale;
    }

    ///////////////////////////////////////////////////
    // atomic method
    ///////////////////////////////////////////////////
    
    public final
    RectF
    virtualToDevice(final RectF vrect){
        return new RectF(
                virtualToDeviceX(vrect.left), virtualToDeviceY(vrect.top)
                , virtualToDeviceX(vrect.right), virtualToDeviceY(vrect.bottom));
    }
    
    public final
    float virtualToDeviceX(final float x) {
        // With center x 540 and scale 2, virtual x 100 maps to 740.
        return getDeviceCenterPoint().x + x * getScale();
    }
    public final
    float virtualToDeviceY(final float y) {
        return getDeviceCenterPoint().y + y * getScale();
    }

    public final
    PointF virtualToDevice(final PointF virtualPoint) {
        return new PointF(virtualToDeviceX(virtualPoint.x)
        , virtualToDeviceY(virtualPoint.y));
    }

    public final
    float deviceToVirtualX(final float x){
        // Reverses virtualToDeviceX: device x 740 gives (740 - 540) / 2 = 100; a scale of 0 yields
        // infinite or NaN results.
        return (x - getDeviceCenterPoint().x) / getScale();
    }
    public final
    float deviceToVirtualY(final float y){
        return (y - getDeviceCenterPoint().y) / getScale();
    }
    public final
    PointF deviceToVirtual(PointF devPoint){
        return new PointF(deviceToVirtualX(devPoint.x)
        , deviceToVirtualY(devPoint.y));
    }
    
    public final
    void
    buildMatrixFromDeviceToVirtual(Matrix m){
        CanvasMatrixUtils.buildMatrixFromDeviceToVirtual(m, this);
    }
    
    public final
    void
    buildMatrixFromVirtualToDevice(Matrix m){
        CanvasMatrixUtils.buildMatrixFromVirtualToDevice(m, this);
    }
}
