/*
 * A View that draws a clipped thumbnail for one item and renders it off the UI thread on demand.
 * setup must run first to supply the item, executor and shared memory cache. On a miss, onDraw
 * checks the memory cache or submits a BitmapCreator1 that reads the database cache or renders.
 * Results arrive on worker threads through mBitmapCreatorObserver and are cached in memory.
 * Database hits then trigger a BitmapCreator2 freshness check that may re-render. Pending tasks
 * are cancelled on re-setup and on detach.
 */
package com.galvivel.lib.gp.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.lib.gp.thumbnail.utils.BitmapCache;
import com.galvivel.lib.gp.thumbnail.utils.ClipPathForThumbnail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class AbstractThumbnailView extends View {

    private final RectF mThumbnailRect = new RectF();
    private final ClipPathForThumbnail mClipPathForThumbnail = new ClipPathForThumbnail();

    private IThumbnailItem _thumbnailItem;
    private ExecutorService _executorService;
    private BitmapCache _cache;

    protected final ExecutorService getExecutorService() {
        return _executorService;
    }

    protected final BitmapCache getBitmapCache() {
        return _cache;
    }

    protected IThumbnailItem getThumbnailItem(){
        return _thumbnailItem;
    }

    /**
     * Drawing a bitmap needs a laid-out non-zero size and an item; until then only the background
     * is painted.
     */
    protected boolean isValid(){
        return ((getWidth()>0)&&(getHeight()>0))&&_thumbnailItem!=null;
    }

    /**
     * Set when the first load starts and reset only in setup, so each setup triggers at most one
     * lookup however often onDraw runs before the result arrives.
     */
    private boolean underBitmapCreating;

    private final BitmapCreatorObserver mBitmapCreatorObserver = new BitmapCreatorObserver() {
        @Override
        public void call(Bitmap bitmap,boolean cached,IThumbnailItem item) {
            // A null bitmap, for example from a render whose exception was swallowed, is dropped
            // without touching the view or the cache.
            if (bitmap == null) {
                return;
            }

            // Identity check: if setup has since bound another item, the late result is not shown
            // but is still cached under its own uuid.
            if (item == _thumbnailItem) {
                setBitmap(bitmap);
                if (thumbnailViewObserver != null) {
                    thumbnailViewObserver.invalidate();
                }
            }

            // add bitmap to cache.
            getBitmapCache().put(item.getUuid(),bitmap);

            // a cached bitmap was shown; check whether the cache is still up to date.
            if(cached){
        		// A database hit was already shown, so a BitmapCreator2 now re-renders only if the
        		// stored time is stale. It reports back here with cached=false, so no further
        		// check is queued.
        		final IThumbnailItem thumbnailItem = item;
            	ExecutorService executorService = getExecutorService();
                if (executorService != null) {
                	BitmapCreator2 bitmapCreator2 = new BitmapCreator2(
                			thumbnailItem,
                			getThumbnailCacheManager(), getWidth(), getHeight(),
                			this ){

								@Override
								protected Bitmap createBitmap(IThumbnailItem i, BitmapObject obj) {
					                // Inside the task these resolve to the task's own size fixed
					                // at submission, not the view's current size.
					                int width = getWidth();
					                int height = getHeight();
					                Bitmap bitmap = null;
					                // Locking on the view serialises renders for this view, so a
					                // freshness re-render and a new load never run the renderer at
					                // once.
					                synchronized (AbstractThumbnailView.this) {
					                    try{
					                        bitmap = getThumbnailRenderer().createBitmap(i, obj, width, height, this);
					                    } catch (Exception e){
					                        // ignore
					                    }
					                }
					                return bitmap;
								}
                			};
                    mFutureList.add(executorService.submit(bitmapCreator2));
                }
            }
        }
    };

    protected AbstractThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ThumbnailViewObserver thumbnailViewObserver;

    private Bitmap _bitmap2;

    private void setBitmap(Bitmap b){
        _bitmap2 = b;
    }

    private Bitmap getBitmap(){
        return _bitmap2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Because the creation flag stays set, a reattached view shows only the background until
        // setup runs again.
        cleanBitmapCreator();
        cleanBitmap();
    }

    private void cleanBitmap() {
        if (_bitmap2 != null) {
            _bitmap2 = null;
        }
    }

    /**
     * Filled from the UI thread and from executor threads in the observer; the copy-on-write list
     * lets cleanBitmapCreator iterate while adds happen.
     */
    private final List<Future<?>> mFutureList = new CopyOnWriteArrayList<>();

    private void cleanBitmapCreator() {
        if (mFutureList.size() > 0) {
            for (Future<?> future : mFutureList) {
                // cancel(true) interrupts running tasks and stops queued ones from starting; a
                // result already being delivered can still arrive, which the observer's item check
                // handles.
                future.cancel(true);
            }
            mFutureList.clear();
        }
    }

    private void startBitmapCreatorIfNeedBe() {
        if (!underBitmapCreating) {
            underBitmapCreating = true;
            // The memory cache is keyed by uuid alone, and a hit is shown with no database lookup
            // or freshness check.
            Bitmap b = getBitmapCache().get(_thumbnailItem.getUuid());
            if (b != null) {
                setBitmap(b);
                if (thumbnailViewObserver != null) {
                    thumbnailViewObserver.invalidate();
                }
                return;
            }

            // With no executor nothing is submitted, and since the flag stays set, later draws
            // show the background until the next setup.
            ExecutorService executorService = getExecutorService();
            if (executorService != null) {
                BitmapCreator1 bitmapCreator1 = new BitmapCreator1(
                        _thumbnailItem,
                        getThumbnailCacheManager(),
                        getWidth(),
                        getHeight(),
                        mBitmapCreatorObserver){
							@Override
							protected Bitmap createBitmap(IThumbnailItem i, BitmapObject o) {
				                int width  = getWidth();
				                int height = getHeight();
				                Bitmap bitmap = null;
				                synchronized(AbstractThumbnailView.this){
				                    try{
				                        bitmap = getThumbnailRenderer().createBitmap(i, o, width, height, this);
				                    } catch (Exception e){
				                        // ignore
				                    }
				                }
				                return bitmap;
							}
                        };
                mFutureList.add(executorService.submit(bitmapCreator1));
            }
        }
    }

    /**
     * Rebinds the view, as when a list row is reused. tvOb is wrapped so invalidate is posted to
     * the activity's UI thread, and the previous binding's tasks and bitmap are discarded before a
     * redraw is requested.
     */
    protected final void setup(final Activity activity, IThumbnailItem item, final ThumbnailViewObserver tvOb, ExecutorService executorService, BitmapCache cache) {
        _executorService = executorService;
        _cache = cache;
        underBitmapCreating = false;

        _thumbnailItem = item;
        thumbnailViewObserver = new ThumbnailViewObserver() {
            @Override
            public void invalidate() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvOb.invalidate();
                    }
                });
            }
        };

        cleanBitmapCreator();
        cleanBitmap();

        thumbnailViewObserver.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            buildThumbnailRect();
            // The clip path is built from the rect, so it is dropped here and rebuilt lazily at
            // the new size; zero sizes keep the old rect.
            _clipPath = null;
        }
    }

    private void buildThumbnailRect() {
        mThumbnailRect.left = 0;
        mThumbnailRect.top = 0;
        mThumbnailRect.right = getWidth();
        mThumbnailRect.bottom = getHeight();
    }

    private Path _clipPath;

    private Path getClipPath() {
        if (_clipPath == null) {
            _clipPath = mClipPathForThumbnail.createPath(mThumbnailRect);
        }
        return _clipPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and the closing restore keep the clip from leaking past this draw.
        canvas.save();

        if (this.isKitkatAndUp()) {
            canvas.clipPath(getClipPath());
        }

        if (!isValid()){
            canvas.drawRect(mThumbnailRect, getBackgroundPaint());
        }else {
            Bitmap b = getBitmap();
            if (b != null) {
                canvas.drawBitmap(b, 0, 0, null);
            } else {
                // The first draw without a bitmap starts loading and paints the background; the
                // result triggers a later invalidate.
                startBitmapCreatorIfNeedBe();
                canvas.drawRect(mThumbnailRect, getBackgroundPaint());
            }
        }

        canvas.restore();
    }

    protected abstract Paint getBackgroundPaint();

    protected abstract boolean isKitkatAndUp();

    protected abstract ThumbnailCacheManager getThumbnailCacheManager();

    protected abstract ThumbnailRenderer getThumbnailRenderer();

}
