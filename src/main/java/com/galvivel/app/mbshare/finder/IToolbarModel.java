package com.galvivel.app.mbshare.finder;

import android.graphics.Rect;

/**
 * Read access to a toolbar's rectangle and its icons by index.
 */
public interface IToolbarModel {
    Rect getToolbarBounds();
    int getToolIconCount();
    IToolIconModel getToolIconModel(int idx);
}
