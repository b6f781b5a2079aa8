/*
 * Reads the thumbnail cache in two steps keyed by uuid, width and height. Step 1 fetches and
 * decodes the stored image so something shows fast. Step 2 fetches only the stored update time and
 * compares it with the subclass's latest time to decide whether to re-render. Both steps fall back
 * to NOT_FOUND carrying the latest time when no row matches.
 */
package com.galvivel.lib.gp.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class ThumbnailCacheManager extends AbstractThumbnailCacheManager{

	/**
	 * Step 2 needs only the time column and step 1 only the image blob, keeping each query narrow.
	 */
	private static String[] PROJECTION_0 = new String[] {
				 ThumbnailCacheTable.UPDATE_TIME
			};
	private static String[] PROJECTION_1 = new String[]{ThumbnailCacheTable.IMAGE};

	public ThumbnailCacheManager(Context ctx, IThumbnailDb db) {
		super(ctx,db);
	}

	public final BitmapObject getBitmapCacheStep1(IThumbnailItem item, int width, int height){

		StringBuffer sbWhere = new StringBuffer();
		sbWhere.append(ThumbnailCacheTable.UUID).append("=?");
		sbWhere.append(" and ");
        sbWhere.append(ThumbnailCacheTable.WIDTH).append("=").append(width);
        sbWhere.append(" and ");
        sbWhere.append(ThumbnailCacheTable.HEIGHT).append("=").append(height);
        String where = sbWhere.toString();
        String[] selectionArgs = new String[]{item.getUuid()};

        ContentResolver cr = getContext().getContentResolver();
        Cursor cur = cr.query(getThumbnailDb().getUri(),
                PROJECTION_1,
                where,
                selectionArgs, null);
        BitmapObject bitmapObject = null;
        // Only the first matching row is used; any duplicates for the same key are ignored.
        if(cur.moveToFirst()){
            byte[] imgData = cur.getBlob(0);
            Bitmap bitmap2 = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            bitmapObject = BitmapObject.getInstanceAsOkCached(bitmap2);
        }
        cur.close();

        if(bitmapObject!=null){
        	return bitmapObject;
        }
        // The latest update time is computed only on a miss, so a hit costs a single query.
        return BitmapObject.getInstanceAsNotFound(getLatestUpdateTime(item));
	}
	
	public final BitmapObject getBitmapCacheStep2(IThumbnailItem item, int width, int height) {
		
		long latestUpdateTime = getLatestUpdateTime(
					item);

		StringBuffer sbWhere = new StringBuffer();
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
		Cursor cur = cr.query(getThumbnailDb().getUri(), PROJECTION_0,
				where, selectionArgs, null);
		BitmapObject bitmapObject = null;
		if (cur.moveToFirst()) {
			long updateTime = cur.getLong(0);
			
			// Exact equality decides freshness: a stored 1000 against a latest 1200 yields the
			// old-cache status carrying 1200 for the new row.
			if(latestUpdateTime == updateTime){
				bitmapObject = BitmapObject.getInstanceAsOKCacheIsLatest();
			}else{
				bitmapObject = BitmapObject.getInstanceAsOKHaveToUpdateBecaseOfCacheIsOld(latestUpdateTime);
			}
		}
		cur.close();
		if (bitmapObject != null) {
			return bitmapObject;
		}
		return BitmapObject.getInstanceAsNotFound(latestUpdateTime);

		
		
	}
	
	/**
	 * Compared with == against the stored column, so both must use the same units.
	 */
	protected abstract long getLatestUpdateTime(IThumbnailItem item);
	
}
