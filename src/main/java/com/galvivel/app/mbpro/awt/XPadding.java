package com.galvivel.app.mbpro.awt;

/**
 * Insets of an icon inside its bounds, the same on all four sides.
 */
public class XPadding {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public XPadding(final float padding) {
        this.left = padding;
        this.top = padding;
        this.right = padding;
        this.bottom = padding;
    }

    public final float getLeft() {
        return left;
    }

    public final float getTop() {
        return top;
    }

    public final float getRight() {
        return right;
    }

    public final float getBottom() {
        return bottom;
    }
}
