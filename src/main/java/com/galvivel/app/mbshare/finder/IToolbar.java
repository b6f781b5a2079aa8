package com.galvivel.app.mbshare.finder;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Something drawable made of one or more toolbar models, with its overall bounds.
 */
public interface IToolbar {
    IToolbarModel[] getToolbarModels();
    Rect getBounds();
    void draw(Canvas canvas);
}
