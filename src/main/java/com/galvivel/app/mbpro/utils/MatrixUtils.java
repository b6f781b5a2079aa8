/*
 * Works with 3x3 matrices stored row-major in nine-element float arrays, where indices 2 and 5
 * hold the translation. calcValues builds a uniform scale-plus-translation matrix, either from raw
 * numbers or from an ICanvasMatrix's scale, device center point and object translation. transform
 * applies such a matrix to a point treated as (x, y, 1), and times composes two matrices.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;

public class MatrixUtils {

    /**
     * Row-by-column product: c[r*3+col] is the sum over k of a[r*3+k]*b[k*3+col]. Both arrays need
     * at least nine elements. When applied to column vectors, times(a, b) acts like applying b
     * first and then a.
     */
    public static float[] times(final float[] a, final float[] b) {
        float[] c = new float[9];
        c[0] = a[0] * b[0] + a[1] * b[3] + a[2] * b[6];
        c[1] = a[0] * b[1] + a[1] * b[4] + a[2] * b[7];
        c[2] = a[0] * b[2] + a[1] * b[5] + a[2] * b[8];
        c[3] = a[3] * b[0] + a[4] * b[3] + a[5] * b[6];
        c[4] = a[3] * b[1] + a[4] * b[4] + a[5] * b[7];
        c[5] = a[3] * b[2] + a[4] * b[5] + a[5] * b[8];
        c[6] = a[6] * b[0] + a[7] * b[3] + a[8] * b[6];
        c[7] = a[6] * b[1] + a[7] * b[4] + a[8] * b[7];
        c[8] = a[6] * b[2] + a[7] * b[5] + a[8] * b[8];
        return c;
    }

    static float[] multiplyXy1(
            final float[] aMatrix3x3, final float[] bVector3) {
        float[] c = new float[]{
                aMatrix3x3[0] * bVector3[0] + aMatrix3x3[1]
                        * bVector3[1] + aMatrix3x3[2] * bVector3[2],
                aMatrix3x3[3] * bVector3[0] + aMatrix3x3[4]
                        * bVector3[1] + aMatrix3x3[5] * bVector3[2],
                aMatrix3x3[6] * bVector3[0] + aMatrix3x3[7]
                        * bVector3[1] + aMatrix3x3[8] * bVector3[2]};
        return c;
    }

    /**
     * The point is lifted to (x, y, 1) so the third column adds the translation, and the third
     * component of the result is dropped. For example, calcValues(2, 10, 5) maps (3, 4) to (16,
     * 13).
     */
    public static PointF transform(
            final float[] matrix3x3, final PointF aPoint) {
        final float[] result =
                multiplyXy1(matrix3x3, new float[]{aPoint.x, aPoint.y, 1});
        return new PointF(result[0], result[1]);
    }

    /**
     * @return matrix
     */
    public static final float[] calcValues(
            final ICanvasMatrix matrix, final float dx, final float dy) {
        // The translation is added in virtual units, then scaled and shifted by the device center.
        // For example, scale 2, center (100, 50), object dx 3 and dx 1 give an x translation of
        // (3+1)*2+100 = 108.
        final float scale = matrix.getScale();
        final PointF centerPoint = matrix.getDeviceCenterPoint();
        final ObjectTranslation objectTrans = matrix.getObjectTranslation();
        return calcValues(scale,
                (objectTrans.getDx() + dx) * scale + centerPoint.x,
                (objectTrans.getDy() + dy) * scale + centerPoint.y);
    }

    /**
     * | scale , 0 , dx | | 0 , scale , dy | | 0 , 0 , 1 |
     *
     * @return matrix
     */
    public static final float[] calcValues(
            final float scale, final float dx, final float dy) {
        return new float[]{
                scale, 0, dx,
                0, scale, dy,
                0, 0, 1};
    }
}
