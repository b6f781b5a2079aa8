/*
 * Freshness-check task run after a database hit: getBitmapCacheStep2 compares the stored update
 * time with the item's latest.
 */
package com.galvivel.lib.gp.thumbnail;

public abstract class BitmapCreator2 extends AbstractBitmapCreator {

	private final IThumbnailItem mItem;

	public BitmapCreator2(IThumbnailItem item, ThumbnailCacheManager manager,
			int width, int height, BitmapCreatorObserver ob) {
		super(manager, width, height, ob);
		mItem = item;
	}

	@Override
	public final void run() {
		BitmapObject bitmapObj = getThumbnailCacheManager()
				.getBitmapCacheStep2(mItem, getWidth(), getHeight());
		// The cache is current, so there is no callback and the bitmap already shown stays.
		if (bitmapObj.getStatus() == BitmapObject.STATUS_OK_CACHE_IS_LATEST) {
			return;
		}
		else if (bitmapObj.getStatus() == BitmapObject.STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD) {

			// Stale and missing rows both re-render; any other status is ignored.
			getBitmapCreatorObserver().call(createBitmap(mItem, bitmapObj),
					false, mItem);
		}
		else if (bitmapObj.getStatus() == BitmapObject.STATUS_NOT_FOUND) {
			
			getBitmapCreatorObserver().call(createBitmap(mItem, bitmapObj),
					false, mItem);
		}

	}

}
