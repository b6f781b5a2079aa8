/*
 * Result of a cache lookup: a status code plus, depending on status, the decoded bitmap or the
 * item's latest update time, built through the static factories.
 */
package com.galvivel.lib.gp.thumbnail;

import android.graphics.Bitmap;

public class BitmapObject {

	private int status;

	/**
	 * Step 1 yields OK_CACHED with a bitmap, step 2 yields CACHE_IS_LATEST or the old-cache
	 * status, and both steps may yield NOT_FOUND with the latest time.
	 */
	public static int STATUS_OK_CACHED = 0;
	public static int STATUS_OK_CACHE_IS_LATEST = 11;
	public static int STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD = 101;
	public static int STATUS_NOT_FOUND = 102;

	public static BitmapObject getInstanceAsOkCached(Bitmap b) {

		BitmapObject instance = new BitmapObject(STATUS_OK_CACHED, b, null);
		return instance;
	}

	public static BitmapObject getInstanceAsOKCacheIsLatest() {

		BitmapObject instance = new BitmapObject(STATUS_OK_CACHE_IS_LATEST,
				null, null);
		return instance;
	}

	/**
	 * The latest time travels with the result so insertBitmapCache or updateBitmapCache can write
	 * it as the row's update time.
	 */
	public static BitmapObject getInstanceAsNotFound(Long latestUpdateTime) {

		BitmapObject instance = new BitmapObject(STATUS_NOT_FOUND, null,
				latestUpdateTime);
		return instance;
	}

	public static BitmapObject getInstanceAsOKHaveToUpdateBecaseOfCacheIsOld(
			Long latestUpdateTime) {

		BitmapObject instance = new BitmapObject(
				STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD, null,
				latestUpdateTime);
		return instance;
	}

	private Bitmap bitmap;
	private Long latestUpdateTime;

	public BitmapObject(int status, Bitmap b, Long latestUpdateTime) {
		this.status = status;
		this.bitmap = b;
		this.latestUpdateTime = latestUpdateTime;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Long getLatestUpdateTime() {
		return latestUpdateTime;
	}

	public final void setLatestUpdateTime(Long latestUpdateTime) {
		this.latestUpdateTime = latestUpdateTime;
	}

	@Override
	public String toString() {
		// Reports only the status, not the bitmap or the time.
		StringBuffer sb = new StringBuffer();
		sb.append("bitmap-object").append(" : ");
		sb.append("status=").append(status);
		return sb.toString();
	}

}
