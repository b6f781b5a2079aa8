/*
 * Supplies an executor for thumbnail creation tasks and an in-memory bitmap cache.
 */
package com.galvivel.lib.gp.thumbnail;

import com.galvivel.lib.gp.thumbnail.utils.BitmapCache;

import java.util.concurrent.ExecutorService;

public interface IThumbnailFinderView {

	public ExecutorService getThumbnailBitmapCreatorExecutorService();
	
	public BitmapCache getThumbnailBitmapCache();
}
