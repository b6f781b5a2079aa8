/*
 * List of page rows backed by a cursor with uuid and status columns. It tracks one selected page
 * UUID and tells registered listeners about selection changes. A click on a row not marked deleted
 * updates the selection, and every click then asks the adapter to redraw on the UI thread. The
 * view also saves and restores its scroll position. It owns a single-thread executor and a bitmap
 * cache for thumbnails, which are shut down and cleared when the view leaves its window.
 */
package com.galvivel.app.mbpro;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbshare.IMainActivity;
import com.galvivel.app.mbshare.PageListViewListener;
import com.galvivel.app.mbshare.view.IPageListView;
import com.galvivel.lib.gp.thumbnail.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A list view to display page names.
 *
 */
public class PageListView extends ListView
		implements IPageListView
{

    /** Selected page id */
    private String _selectedPageUuid;

    /** listener */
    private List<PageListViewListener> _listenerList = new ArrayList<PageListViewListener>();

    /**
     * to contain first visible position
     */
    private Integer mFirstVisiblePosition;

    /**
     * top offset of the first visible child
     */
    private Integer mTop;

    /**
     * With one worker thread, thumbnail jobs run one at a time in the order they were submitted.
     */
    private final ExecutorService mThumbnailBitmapCreatorExecutorService
            = Executors.newSingleThreadExecutor();

    @Override
    public final BitmapCache getThumbnailBitmapCache() {
        return mThumbnailBitmapCache;
    }
    @Override
    public final ExecutorService getThumbnailBitmapCreatorExecutorService() {
        return mThumbnailBitmapCreatorExecutorService ;
    }



    @Override
    protected final void onDetachedFromWindow()  {
        super.onDetachedFromWindow();

        if (null != mThumbnailBitmapCreatorExecutorService) {
            // shutdownNow interrupts running thumbnail work and drops queued jobs, and the
            // executor accepts no new ones afterwards.
            mThumbnailBitmapCreatorExecutorService.shutdownNow();
        }
        if (null != mThumbnailBitmapCache) {
            mThumbnailBitmapCache.clear();
        }
    }


    final IMainActivity getMainActivity() {
        return mMainActivity ;
    }
    /**
     * Field initializers run in declaration order after the ListView constructor returns. So
     * getContext is ready here, and mMainActivity is set before mThumbnailBitmapCache uses it. The
     * context must be both an IMainActivity and an Activity, or construction throws
     * ClassCastException.
     */
    private final IMainActivity mMainActivity
        = (IMainActivity)getContext();
    
    private final BitmapCache mThumbnailBitmapCache
            = BitmapCache.getInstance((Activity)mMainActivity);
    
    @Override
    public final IDataSource getDataSource() {
        return getMainActivity().getDataSource();
    }
    
    /**
     * @see android.widget.ListView#getItemAtPosition(int)
     */
    @Override
    public final Cursor getItemAtPosition(final int position) {
        // The cast relies on the adapter returning a Cursor for each position.
        return (Cursor) super.getItemAtPosition(position);
    }

    /**
     * Creates a new instance.
     * 
     * @param context
     * @param attrs
     */
    public PageListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                final Cursor c = PageListView.this.getItemAtPosition(position);

                // status 99 marks a deleted page
                final boolean isDeleted = c.getInt(c
                        .getColumnIndexOrThrow("status")) == 99;
                if (!isDeleted) {
                    final String uuid = c.getString(c
                            .getColumnIndexOrThrow("uuid"));
                    PageListView.this.setSelectedPageUuid(uuid);
                }

                // Runs for deleted rows too, so clicking them still redraws the list.
                PageListView.this.updateListView();
            }
        });
    }

    @Override
    synchronized public final void saveListViewPosition() {
        // Both are cleared first, so when the list has no children mTop stays null and
        // restoreListViewPosition does nothing.
        mFirstVisiblePosition = null;
        mTop = null;

        mFirstVisiblePosition = this.getFirstVisiblePosition();
        final View v = this.getChildAt(0);
        if (null != v) {
            mTop = v.getTop();
        }
    }
    
    final void restoreListViewPosition() {
        if ((null != mFirstVisiblePosition) && (null != mTop)) {
            // Example: a saved position of 12 with top -35 places row 12 35 pixels above the top
            // edge, which reproduces a partly scrolled first row.
            setSelectionFromTop(mFirstVisiblePosition, mTop);         
        }
    }

    
    
    /*
     * updates the page list
     */
    private void updateListView() {
        final Activity activity = (Activity)getMainActivity();

        // runOnUiThread runs the redraw at once when already on the UI thread and posts it
        // otherwise, so this may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                        final XCursorAdapter xCursorAdapter = (XCursorAdapter) getAdapter();
                        if (xCursorAdapter != null) {
                            xCursorAdapter.notifyDataSetChanged();
                        }
            }
        });
    }

    /**
     * Returns true if any page is selected.
     * 
     * @return true if any page is selected.
     */
    final boolean isAnyPageSelected() {
        final String id = getSelectedPageUuid();
        return id != null;
    }

    /**
     * Clears selection
     */
    final public void clearSelection() {
        setSelectedPageUuid(null);
    }

    /** {@inheritDoc}
     */
    @Override
    final public String getSelectedPageUuid() {
        return _selectedPageUuid;
    }

    /**
     * Sets selection by UUID.
     * Selecting the same page again notifies pageItemSelected,
     * selecting another page notifies pageItemPreSelected.
     * @param uuid the uuid of the page.
     */
    final void setSelectedPageUuid(final String uuid) {
        // Backup current value
        final String orgUuid = _selectedPageUuid;
        // Set value
        _selectedPageUuid = uuid;

        // Trace: with "a" selected, clicking "a" fires pageItemSelected("a"), and clicking "b"
        // fires pageItemPreSelected("b"). Setting null, as clearSelection does, notifies no
        // listener.
        if (orgUuid != null && orgUuid.equals(uuid)) {

            for (PageListViewListener l : _listenerList) {
                l.pageItemSelected(orgUuid);
            }

        } else if (uuid != null) {
            for (PageListViewListener l : _listenerList) {
                l.pageItemPreSelected(uuid);
            }
        }
    }

    /**
     * Adds a listener to this list view.
     * 
     * @param l a PageListViewListener instance.
     */
    final void addListener(final PageListViewListener l) {
        // contains uses equals, so an equal listener is never registered twice and is notified
        // only once per change.
        if (_listenerList.contains(l)) {
            return;
        }
        _listenerList.add(l);
    }

    /**
     * Removes a listener from this list view.
     * 
     * @param l a PageListViewListener instance.
     */
    final void removeListener(final PageListViewListener l) {
        _listenerList.remove(l);
    }

}
