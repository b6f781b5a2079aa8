/*
 * Keeps thumbnail bitmaps in an LRU cache keyed by string, with capacity counted in bitmap bytes.
 * getInstance sets the byte limit from the app's memory class, and the LruCache is built on the
 * first get, put or clear.
 */
package com.galvivel.lib.gp.thumbnail.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
	private final int maxCacheSize;
	public static BitmapCache getInstance(final Activity a) {
		ActivityManager am = ((ActivityManager)a.getSystemService(Activity.ACTIVITY_SERVICE));
		int memoryClass = am.getMemoryClass();
		// One eighth of the memory class, then capped at 2 MB; e.g. memoryClass 64 gives 8 MB, cut
		// to 2 MB, while 8 gives 1 MB, kept.
		int maxSizeInBytes = 1024 * 1024 * memoryClass / 8;
		final int maxCacheLimitSize = 2 * 1024 * 1024;  
		maxSizeInBytes = (maxCacheLimitSize <= maxSizeInBytes ? maxCacheLimitSize : maxSizeInBytes);
        return new BitmapCache(maxSizeInBytes);
	}
	private LruCache<String, Bitmap> _thumbnailBitmapCache;
	public final synchronized Bitmap get(final String key) {
		return getThumbnailBitmapCache().get(key);
	}
	public final synchronized void put(final String key, final Bitmap bitmap) {
		getThumbnailBitmapCache().put(key, bitmap);
	}
	public final synchronized void clear() {
		getThumbnailBitmapCache().evictAll();
	}
	private LruCache<String, Bitmap> getThumbnailBitmapCache() {
		// Only the synchronized methods reach this, so one LruCache is built per instance.
		if (_thumbnailBitmapCache == null) {
			_thumbnailBitmapCache = new LruCache<String, 
					Bitmap>(maxCacheSize) {
		            @Override
		            protected int sizeOf(final String key, 
		            		final Bitmap bitmap) {
		            	// Weighing entries by byte count turns maxCacheSize into a byte budget.
		            	int byteCount = bitmap.getByteCount();
		            	return byteCount;
		            };
			};
		}
		return _thumbnailBitmapCache;
	}
	private BitmapCache(final int maxCacheSize) {
		super();
		this.maxCacheSize = maxCacheSize;
	}
}
