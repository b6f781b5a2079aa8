package com.galvivel.app.mbshare.finder;

import android.graphics.Rect;

/**
 * A single icon's rectangle in pixels, readable and updatable in place.
 */
public interface IToolIconModel {
    Rect getBounds();
    void setBounds(Rect rect);
}
