/*
 * Draws an item at a given size; a thrown exception becomes a null result in the view's tasks.
 */
package com.galvivel.lib.gp.thumbnail;

import android.graphics.Bitmap;

public interface ThumbnailRenderer {

	public Bitmap createBitmap(IThumbnailItem i, BitmapObject obj, int width, int height,
			RunnableAndCancelable runnable) throws Exception;

}
