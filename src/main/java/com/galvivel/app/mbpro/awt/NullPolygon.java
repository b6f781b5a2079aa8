/*
 * An IPolygon that contains no point: each contains overload returns false for any input.
 */
package com.galvivel.app.mbpro.awt;

public class NullPolygon implements IPolygon {

    public boolean
    contains(float fx, float fy){
        return false;
    }
    public boolean
    contains(int px, int py){
        return false;
    }
    public boolean
    contains(float[] coords){
        return false;
    }
}
