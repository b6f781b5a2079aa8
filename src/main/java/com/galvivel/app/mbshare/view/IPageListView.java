/*
 * Contract for a page list screen: beyond the thumbnail executor and cache, it saves list
 * position, sets the adapter, tracks the selected page uuid, and exposes data source and row
 * cursors.
 */
package com.galvivel.app.mbshare.view;

import android.database.Cursor;
import android.widget.ListAdapter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.lib.gp.thumbnail.IThumbnailFinderView;

public interface IPageListView extends IThumbnailFinderView{
	void saveListViewPosition();
	void setAdapter(ListAdapter adapter);
	String getSelectedPageUuid();
	void clearSelection();
	IDataSource getDataSource();
	Cursor getItemAtPosition(int position);
	
}
