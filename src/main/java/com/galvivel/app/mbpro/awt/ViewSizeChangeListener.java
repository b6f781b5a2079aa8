/*
 * Callback that is told which Android View has changed its size.
 */
package com.galvivel.app.mbpro.awt;

import android.view.View;

public interface ViewSizeChangeListener {
    void sizeChanged(View view);
}
