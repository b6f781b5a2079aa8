/*
 * Shared base for the thumbnail render tasks. It fixes the cache manager, target width and height,
 * and result observer at construction. Subclasses implement run, which consults the cache and
 * calls createBitmap when rendering is needed.
 */
package com.galvivel.lib.gp.thumbnail;

import android.graphics.Bitmap;

abstract class AbstractBitmapCreator implements RunnableAndCancelable {

	private ThumbnailCacheManager _manager;

	private final int _width;
	private final int _height;
	private final BitmapCreatorObserver _ob;

	// runnable cancelable start.
	private boolean cancel;

	@Override
	public final boolean isCancel() {
		return cancel;
	}

	// runnable cancelable end.

	final ThumbnailCacheManager getThumbnailCacheManager() {
		return _manager;
	}

	protected final int getWidth() {
		return _width;
	}

	protected final int getHeight() {
		return _height;
	}

	final BitmapCreatorObserver getBitmapCreatorObserver() {
		return _ob;
	}
	
	AbstractBitmapCreator(ThumbnailCacheManager manager, int width, int height,
			BitmapCreatorObserver ob) {
		_manager = manager;
		_width = width;
		_height = height;
		_ob = ob;
	}
	
	/**
	 * The BitmapObject passed in carries the cache lookup result, including the item's latest
	 * update time.
	 */
	protected abstract Bitmap createBitmap(IThumbnailItem i, BitmapObject o);

}
