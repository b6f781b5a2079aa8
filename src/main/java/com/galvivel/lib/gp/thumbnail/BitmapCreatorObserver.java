/*
 * Receives each task's bitmap; cached is true only for a database hit.
 */
package com.galvivel.lib.gp.thumbnail;

import android.graphics.Bitmap;

public interface BitmapCreatorObserver {
    void call(Bitmap b, boolean cached, IThumbnailItem i);
}
