package com.galvivel.app.mbpro.awt;

/**
 * Offset added to virtual coordinates before they are scaled to the device, e.g. the pan of the
 * map.
 */
public class ObjectTranslation {
    public float dx;
    public float dy;

    public final float getDx() {
        return dx;
    }

    public final void setDx(float dx) {
        this.dx = dx;
    }

    public final float getDy() {
        return dy;
    }

    public final void setDy(float dy) {
        this.dy = dy;
    }
}
