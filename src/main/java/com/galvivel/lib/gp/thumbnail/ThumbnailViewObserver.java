/*
 * Redraw request; the view wraps it so calls from worker threads run on the UI thread.
 */
package com.galvivel.lib.gp.thumbnail;

public interface ThumbnailViewObserver {
    void invalidate();
}
