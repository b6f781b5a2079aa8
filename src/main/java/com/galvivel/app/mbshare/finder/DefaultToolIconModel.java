/*
 * Holds one icon's rectangle; setBounds copies coordinates into the stored Rect rather than
 * replacing it, so a Rect from getBounds stays current.
 */
package com.galvivel.app.mbshare.finder;

import android.graphics.Rect;

public class DefaultToolIconModel implements IToolIconModel {

    private final Rect bounds;

    @Override
    public final Rect getBounds() {
        return this.bounds;
    }

    @Override
    public final void setBounds(Rect rect) {
        bounds.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public DefaultToolIconModel(Rect bounds) {
        this.bounds = bounds;
    }
}
