/*
 * Renders a page thumbnail into an RGB_565 bitmap: it fills the bitmap with the page's background
 * color, loads the page's center node through the data source's db service, scales that node's
 * drawing paths so the node width fits the bitmap width, and strokes them. The finished bitmap is
 * inserted into or updated in the cache manager, depending on the BitmapObject status. The paints,
 * path, matrix, rect and canvas are reused fields, so concurrent calls on one instance would draw
 * into each other's state. Until a data source is set, both toNode and createBitmap return null.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.painter.CellPaintFactory;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.DrawingPathGenerateStateCore;
import com.galvivel.app.mbpro.painter.JsonToDrawingPathList;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Core;
import com.galvivel.app.mbpro.task.LoadMainOrFirstDefaultCenterNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;
import com.galvivel.lib.gp.thumbnail.BitmapObject;
import com.galvivel.lib.gp.thumbnail.IThumbnailItem;
import com.galvivel.lib.gp.thumbnail.RunnableAndCancelable;
import com.galvivel.lib.gp.thumbnail.ThumbnailCacheManager;
import com.galvivel.lib.gp.thumbnail.ThumbnailRenderer;

import java.util.List;

class ThumbnailRender implements ThumbnailRenderer {

	private final ThumbnailCacheManager mManager;
	private final JsonToDrawingPathList mJsonToDrawingPathList;
	private final StrokePathGeneneratorOption mOption;
	private final Paint mPaint;
	private final Paint mBackgroundPaint;
	private final Rect mReuseRect;
	private final Path mReusePath;
	private final Matrix mReuseMatrix;
	private final Canvas mCanvas;
	/**
	 * Set from outside through setDataSource; a null value disables rendering.
	 */
	private IDataSource _ds;

	final IDataSource getDataSource() {
		return _ds;
	}

	final void setDataSource(IDataSource ds) {
		this._ds = ds;
	}

	ThumbnailRender(ThumbnailCacheManager manager) {
		this.mManager = manager;
		mJsonToDrawingPathList = new JsonToDrawingPathList();
		mOption = StrokePathGeneneratorOption.getNotSmoothInstance();
		mPaint = CellPaintFactory.createDefaultStrokePaint();
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setStyle(Paint.Style.FILL);

		mReuseRect = new Rect();
		mReusePath = new Path();
		mReuseMatrix = new Matrix();
		mCanvas = new Canvas();
	}

	/**
	 * Blocks on the db service future until the node task finishes; a null result becomes
	 * AnyCenterNodesNotFoundException, which createBitmap treats as a background-only thumbnail.
	 */
	public final Node toNode(IThumbnailItem item) throws Exception {
		final IDataSource ds = getDataSource();
		if (ds == null) {
			return null;
		}
		final String pageUuid = item.getUuid();
		final Node n = ds.getDbService()
				.submit(new LoadMainOrFirstDefaultCenterNodeTask(ds, pageUuid))
				.get();
		if (n == null) {
			throw new AnyCenterNodesNotFoundException();
		}
		return n;
	}

	@Override
	public final Bitmap createBitmap(IThumbnailItem item,
			BitmapObject bitmapObject, final int width, final int height,
			RunnableAndCancelable cancelable) throws Exception {
		final IDataSource ds = getDataSource();
		if (ds == null) {
			return null;
		}

		// RGB_565 has no alpha channel, and the full-size background rect below covers every
		// pixel.
		final Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.RGB_565);
		mCanvas.setBitmap(bitmap);

		Node n = null;
		// fill by background color
		{
			mReuseRect.set(0, 0, width, height);

			final String pageUuid = item.getUuid();
			// Blocks on the page load; the background is drawn before the node lookup so a page
			// without a center node still yields a colored bitmap.
			final Page page = ds
					.getDbService()
					.submit(new LoadPageTask(ds, pageUuid))
					.get();
			final int backgroundColor = page.getBackgroundColor();
			mBackgroundPaint.setColor(backgroundColor);
			mCanvas.drawRect(mReuseRect, mBackgroundPaint);
		}
		try {
			n = toNode(item);
		} catch (AnyCenterNodesNotFoundException e) {
			// The background-only bitmap is returned without being written to the cache.
			return bitmap;
		}
		if (n == null) {
			return null;
		}

		final float scale;
		final float xDx;
		final float yDy;

		// fit the node width to the bitmap width and center it
		{
			final float nodeWidth = n.getWidth();
			// Example: width 200 and node width 400 give scale 0.5; a zero or negative node width
			// falls back to MAIN_CENTER_CELL_WIDTH instead of dividing by it.
			scale = width
					/ (nodeWidth <= 0f ? Node.MAIN_CENTER_CELL_WIDTH : nodeWidth);
			// For a 200x150 bitmap these are 100 and 75, the bitmap center.
			xDx = width / 2f;
			yDy = height / 2f;

			mReuseMatrix.setValues(MatrixUtils.calcValues(scale, xDx, yDy));
		}

		final List<DrawingPath> dpList;

		{
			final NodePathGeneratorTask2Core core = new NodePathGeneratorTask2Core(
					ds, n, mOption);
			final DrawingPathGenerateStateCore dpgsc = core
					.createDrawingPathGenerateStateCore();
			// Uses the generated path list when there is no drawing cache; otherwise the paths are
			// parsed from the cached JSON.
			if (!dpgsc.hasDrawingCache()) {
				dpList = dpgsc.getDrawingPathList();
			} else {
				dpList = mJsonToDrawingPathList.toDrawingPathList(dpgsc
						.getJson());
			}
		}
		for (final DrawingPath dp : dpList) {
			// Cancellation only skips drawing; the loop still walks the rest of the list.
			if (!cancelable.isCancel()) {
				mPaint.setColor(dp.getKey().getColor());
				// The stroke width is scaled by the same factor as the path, so a width of 4 at
				// scale 0.5 draws as 2.
				mPaint.setStrokeWidth(dp.getKey().getWidth() * scale);
				mReusePath.set(dp.getPath());
				mReusePath.transform(mReuseMatrix);
				mCanvas.drawPath(mReusePath, mPaint);
			}
		}
		// Checked before the cache write so a partly drawn bitmap is never stored.
		if (cancelable.isCancel()) {
			return null;
		}
		// For any other status the bitmap is returned without a cache write.
		if (bitmapObject.getStatus() == BitmapObject.STATUS_NOT_FOUND) {
			mManager.insertBitmapCache(item, bitmapObject, width, height,
					bitmap);
		} else if (bitmapObject.getStatus() == BitmapObject.STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD) {
			mManager.updateBitmapCache(item, bitmapObject, width, height,
					bitmap);
		}
		// A cancel arriving after the cache write still returns null, even though the cache now
		// holds the bitmap.
		if (cancelable.isCancel()) {
			return null;
		}
		return bitmap;
	}
}
