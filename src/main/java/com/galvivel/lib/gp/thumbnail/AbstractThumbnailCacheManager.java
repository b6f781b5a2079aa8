/*
 * Writes rendered thumbnails into a content-provider table reached through the IThumbnailDb Uri,
 * keyed by item uuid plus pixel width and height. Each bitmap is stored as PNG bytes with the
 * item's latest update time, which the read side later compares to judge staleness.
 */
package com.galvivel.lib.gp.thumbnail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

abstract class AbstractThumbnailCacheManager {

	private final Context mCtx;
	private final IThumbnailDb mDb;
	
	protected final Context getContext(){
		return mCtx;
	}
	
	final IThumbnailDb getThumbnailDb(){
		return mDb;
	}
	
	AbstractThumbnailCacheManager(Context ctx, IThumbnailDb db) {
		mCtx = ctx;
		mDb = db;
	}

	public final void insertBitmapCache(IThumbnailItem item,
			BitmapObject obj, int width, int height, Bitmap b) {

		// A null item is a silent no-op.
		if (item == null) {
			return;
		}
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Nothing is written if compression fails; the quality value 100 has no effect on lossless
		// PNG.
		if (b.compress(Bitmap.CompressFormat.PNG, 100, os)) {

			ContentValues values = new ContentValues();
			values.put(ThumbnailCacheTable.UUID, item.getUuid());
			values.put(ThumbnailCacheTable.WIDTH, width);
			values.put(ThumbnailCacheTable.HEIGHT, height);
			values.put(ThumbnailCacheTable.IMAGE, os.toByteArray());
			// The stored time comes from the lookup result, so a later step-2 check treats this
			// row as current while the item's latest time is unchanged.
			values.put(ThumbnailCacheTable.UPDATE_TIME,
					obj.getLatestUpdateTime());
			ContentResolver cr = getContext().getContentResolver();
			cr.insert(mDb.getUri(), values);
		}
	}

	public final void updateBitmapCache(IThumbnailItem item,
			BitmapObject obj, int width, int height, Bitmap b) {
		if (item == null) {
			return;
		}
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		if (b.compress(Bitmap.CompressFormat.PNG, 100, os)) {

			ContentValues values = new ContentValues();
			values.put(ThumbnailCacheTable.IMAGE, os.toByteArray());
			values.put(ThumbnailCacheTable.UPDATE_TIME,
					obj.getLatestUpdateTime());

			// where
			StringBuffer sbWhere = new StringBuffer();
			// Rows are matched on the same uuid, width and height triple used by insert; only the
			// uuid is bound, and the integer sizes are inlined.
			sbWhere.append(ThumbnailCacheTable.UUID).append("=?");
			sbWhere.append(" and ");
			sbWhere.append(ThumbnailCacheTable.WIDTH).append("=")
					.append(width);
			sbWhere.append(" and ");
			sbWhere.append(ThumbnailCacheTable.HEIGHT).append("=")
					.append(height);
			String where = sbWhere.toString();
			String[] selectionArgs = new String[] { item.getUuid() };
			ContentResolver cr = getContext().getContentResolver();
			cr.update(mDb.getUri(), values, where, selectionArgs);
		}
	}

}
