/*
 * Thumbnail view that supplies the library's abstract view with a cache manager backed by the
 * thumbnail content provider, a ThumbnailRender, a white background paint and a KitKat flag. Cache
 * freshness comes from getLatestUpdateTime, which resolves the item's center node and queries the
 * local file provider for the largest updateTime among rows linked to that node. setup must be
 * called with a data source; until then isValid is false and the renderer returns null.
 */
package com.galvivel.app.mbpro.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.db.provider.ThumbnailCacheProvider;
import com.galvivel.app.mbpro.utils.KitkatCheck;
import com.galvivel.lib.gp.thumbnail.AbstractThumbnailView;
import com.galvivel.lib.gp.thumbnail.IThumbnailDb;
import com.galvivel.lib.gp.thumbnail.IThumbnailItem;
import com.galvivel.lib.gp.thumbnail.ThumbnailCacheManager;
import com.galvivel.lib.gp.thumbnail.ThumbnailRenderer;
import com.galvivel.lib.gp.thumbnail.ThumbnailViewObserver;
import com.galvivel.lib.gp.thumbnail.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ThumbnailView extends AbstractThumbnailView {
	private final ThumbnailCacheManager mThumbnailCacheManager;

	@Override
	protected ThumbnailCacheManager getThumbnailCacheManager() {
		return mThumbnailCacheManager;
	}

	public static int BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE = Color
			.argb(12, 100, 128, 128);

	private final ThumbnailRender mThumbnailRender;
	private final Paint mBackgroundPaint;

	private final boolean mKitkatAndUp;

	public ThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final IThumbnailDb thumbnailDb = new IThumbnailDb() {
			@Override
			public Uri getUri() {
				return ThumbnailCacheProvider.getContentUri();
			}
		};

		// This anonymous manager reads mThumbnailRender when getLatestUpdateTime runs, not when
		// the manager is created.
		mThumbnailCacheManager = new ThumbnailCacheManager(context, thumbnailDb) {
			@Override
			protected long getLatestUpdateTime(IThumbnailItem item) {
				final Node n;
				try {
					// Any failure, including a missing center node, yields 0 as the update time.
					n = mThumbnailRender.toNode(item);
				} catch (Exception e) {
					return 0;
				}
				if (n == null) {
					return 0;
				}
				final Uri uri = LocalFileProvider.getContentUri();
				final String[] projection = new String[] { "Max(updateTime)" };
				final String uuid = n.getUuid();
				// Both placeholders get the node uuid, so the query matches rows whose xxxUuid or
				// uuid equals it.
				final String selection = "xxxUuid=? or uuid=?";
				final String[] selectionArgs = new String[] { uuid, uuid };
				final ContentResolver cr = getContext().getContentResolver();
				final Cursor cs = cr.query(uri, projection, selection,
						selectionArgs, null);
				final Long latestUpdateTime;
				// The MAX aggregate produces one row; latestUpdateTime is null only when the
				// cursor is empty, and that maps to 0.
				if (cs.moveToFirst()) {
					latestUpdateTime = cs.getLong(0);
				} else {
					latestUpdateTime = null;
				}
				cs.close();
				return latestUpdateTime == null ? 0 : latestUpdateTime
						.longValue();
			}
		};

		mFutureList = new ArrayList<Future<?>>();
		mThumbnailRender = new ThumbnailRender(mThumbnailCacheManager);
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(Color.WHITE);
		mBackgroundPaint.setStyle(Paint.Style.FILL);

		mKitkatAndUp = KitkatCheck.isKitkatAndUp();
	}

	@Override
	protected final Paint getBackgroundPaint() {
		return mBackgroundPaint;
	}

	@Override
	protected boolean isKitkatAndUp() {
		return mKitkatAndUp;
	}

	@Override
	protected final ThumbnailRenderer getThumbnailRenderer() {
		return mThumbnailRender;
	}

	private final List<Future<?>> mFutureList;

	@Override
	protected final boolean isValid() {
		// Adds the requirement that a data source has been set through setup.
		return super.isValid() && mThumbnailRender.getDataSource() != null;
	}

	/**
	 * Calls the superclass setup first and then hands the data source to the renderer.
	 */
	public final void setup(Activity activity, IDataSource ds,
			IThumbnailItem item, ThumbnailViewObserver observer,
			ExecutorService es, BitmapCache imageCache) {
		super.setup(activity, item, observer, es, imageCache);

		mThumbnailRender.setDataSource(ds);
	}
}
