/*
 * Abstract click listener that gives subclasses two blocking database helpers. save submits a
 * SavePageTask and loadPage submits a LoadPageTask to the data source's database service, and each
 * then waits on the returned Future. Both use the main activity and page list view given at
 * construction.
 */
package com.galvivel.app.mbpro;

import android.database.Cursor;
import android.view.View;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbshare.view.IPageListView;

import java.util.concurrent.Future;

abstract class MyClickListener implements View.OnClickListener {

    private final AbstractMainActivity mainActivity;
	
    private final IPageListView pageListView;

    MyClickListener(final AbstractMainActivity mainActivity_, final IPageListView pageListView_) {
        super();
        mainActivity = mainActivity_;
        pageListView = pageListView_;
    }
    
    private void saveListViewPosition() {
        pageListView.saveListViewPosition();
    }

    /**
     * Returns false if the save task throws or the wait is interrupted.
     */
    protected final boolean save(final Page page_) {

        // The list position is recorded before the write, while the list still shows the rows from
        // before the save.
        saveListViewPosition();

        final IDataSource ds = mainActivity.getDataSource();

        try {

            final Future<?> f = ds.getDbService().submit(
                    new SavePageTask(ds, page_));
            // Blocks the calling thread, which for a click is the UI thread, until the task
            // finishes. An exception from the task arrives here as an ExecutionException and
            // yields false.
            f.get();
            return true;
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag, which catching InterruptedException cleared, so
                // callers can still see it.
                Thread.currentThread().interrupt();
            }
            return false;
        }
    }

    protected final Page loadPage(final int position_) {
        final Cursor cursor = pageListView.getItemAtPosition(position_);
        // getColumnIndexOrThrow throws if the cursor has no uuid column, before any task is
        // submitted.
        final String uuid = cursor.getString(cursor
                .getColumnIndexOrThrow("uuid"));

        Page page = null;

        final IDataSource ds = mainActivity.getDataSource();

        final Future<?> f = ds.getDbService().submit(
                new LoadPageTask(ds, uuid));

        try {
            page = (Page) f.get();
        } catch (Exception e) {
        }
        return page;
    }


}
