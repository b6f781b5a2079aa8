/*
 * A mutable 2D float point with public coordinates; translate shifts it in place, and the copy
 * constructor duplicates another point.
 */
package com.galvivel.app.mbpro.classic.model;

public class MPoint {
    public float x, y;

    public MPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public MPoint(MPoint copyFrom) {
        this(copyFrom.x, copyFrom.y);
    }

    public MPoint() {
        this(0, 0);
    }

    public final void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
