/*
 * Contract for converting between device pixels and virtual coordinates through a center point, a
 * scale and an object translation, either one coordinate at a time or by filling an
 * android.graphics.Matrix.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public interface ICanvasMatrix {
    PointF getDeviceCenterPoint();
    ObjectTranslation getObjectTranslation();

    float getScale();
    void setScale(float scale);

    RectF virtualToDevice(RectF vrect);
    float virtualToDeviceX(final float x);
    float virtualToDeviceY(final float y);
    PointF virtualToDevice(final PointF virtualPoint);

    float deviceToVirtualX(final float x);
    float deviceToVirtualY(final float y);
    PointF deviceToVirtual(PointF devPoint);

    void buildMatrixFromDeviceToVirtual(Matrix m);
    void buildMatrixFromVirtualToDevice(Matrix m);
}
