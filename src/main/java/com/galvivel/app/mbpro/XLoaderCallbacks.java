/*
 * Builds the CursorLoader that lists one folder's pages from PagesProvider, then installs a fresh
 * XCursorAdapter on the page list when data arrives and restores the scroll position. The finder
 * type chooses the folder id, a non-blank query adds a LIKE filter on contents, and the user's
 * sort setting picks updateTime or createTime, newest first. Every selection excludes removed rows
 * and statuses 999 and 1000.
 */
package com.galvivel.app.mbpro;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbshare.finder.FinderType;
import com.galvivel.app.mbshare.view.IPageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * カーソルのローダー
 * 
 *
 */
class XLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	static int PAGE_LOADER_ID = 1;

	//
	// SELECTIONのキー
	//
	private final static String REMOVED = "removed";
	private final static String FOLDER_ID = "folderId";
	private final static String STATUS = "status";
	/**
	 * Two placeholders: the removed flag and the folder id.
	 */
	private final static String DEFAULT_SELECTION = 
			REMOVED + "=? and " + FOLDER_ID + "=? and  ( " + STATUS + "!=999 and " + STATUS + "!=1000 ) ";
	private final static String CONTENTS = "contents";
	/**
	 * A third placeholder takes the LIKE pattern for contents.
	 */
	private final static String TEXT_QUERY_SELECTION = REMOVED + "=? and " + FOLDER_ID + "=? and  ( " + 
			STATUS + "!=999 and " + STATUS + "!=1000 )  and "
			+ CONTENTS + " like ?";
			

	private FinderType getFinderType(){
		return this.finderType;
	}
	
	/**
	 * クエリ文字列 :
	 * 空文字列 or nullの場合はデフォルトのクエリを利用する
	 */
	private String getQuery(){
		return this.query;
	}

	private final AbstractMainActivity mainActivity;

	/** CursorAdapterに指定するListView */
	private final IPageListView pageListView;

	private final FinderType finderType;
	
	private final String query;

	/**
	 * Primary, Archive,Trashcanのいずれかを指定する
	 */	
	XLoaderCallbacks(final AbstractMainActivity mainActivity, 
			final IPageListView pageListView,
			final FinderType finderType){
		
		this.mainActivity = mainActivity;
		this.pageListView = pageListView;
		this.finderType   = finderType;
		// With no query, onCreateLoader always takes a folder listing branch.
		this.query        = null;
	}

	XLoaderCallbacks(final AbstractMainActivity mainActivity, 
			final IPageListView pageListView,
			final FinderType finderType, final String query){
		
		this.mainActivity = mainActivity;
		this.pageListView = pageListView;
		this.finderType   = finderType;
		this.query        = query;
	}
	
	/**
	 * Whitespace-only counts as no query, but the untrimmed text goes into the pattern: "  abc "
	 * becomes "%  abc %".
	 */
	private static boolean isValidQuery(final String query){
		return (query != null)&&(!query.trim().equals(""));
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		final Uri uri = PagesProvider.CONTENT_URI;

		// ソート順はユーザーの選択によって作成日か更新日か切り替え
		final boolean orderByUpdate = SettingsUtils.isFileSortOrderByUpdate(mainActivity.getApplicationContext());

		final Context context = mainActivity.getApplicationContext();

		final List<String> list = new ArrayList<>();
		{
			// The projection starts with _id, which Android's CursorAdapter requires in the
			// cursor.
			list.add("_id");
			list.add("uuid");
			list.add(CONTENTS);
			list.add("pin");
			list.add(STATUS);
			list.add("useLabelColor");
			list.add("labelColor");
			list.add("createTime");
			list.add("updateTime");
		}
		final String[] projection = list.toArray(new String[]{});

		final FinderType finderType = getFinderType();
		
		final String query = getQuery();
		
		// Search results are never ordered pins-first, unlike the primary and archive listings
		// below.
		if(isValidQuery(query)){
			final String selection  = TEXT_QUERY_SELECTION;
			final String[] selectionArgs;
			if(finderType == FinderType.PRIMARY){
				// The removed argument is "0", so only rows stored with removed 0 match.
				selectionArgs = new String[]{"0", Page.FOLDER_ID_PRIMARY + "", "%" + query + "%"};
			}else if(finderType == FinderType.ARCHIVE){
				selectionArgs = new String[]{"0", Page.FOLDER_ID_ARCHIVE + "", "%" + query + "%"};
			}else if(finderType == FinderType.TRASHCAN){
				selectionArgs = new String[]{"0", Page.FOLDER_ID_TRASH + "", "%" + query + "%"};
			}else{
				selectionArgs = null;
			}

			if(orderByUpdate){
				return new CursorLoader(
						context, uri, projection, selection, selectionArgs, "updateTime DESC");
			}else{
				return new CursorLoader(
						context, uri, projection, selection, selectionArgs, "createTime DESC");
			}
		}else if((finderType == FinderType.PRIMARY) || (finderType == FinderType.ARCHIVE)){
			final String selection  = DEFAULT_SELECTION;
			final String[] selectionArgs;
			if(finderType == FinderType.PRIMARY){
				selectionArgs = new String[]{"0", Page.FOLDER_ID_PRIMARY + ""};
			}else{
				selectionArgs = new String[]{"0", Page.FOLDER_ID_ARCHIVE + ""};
			}

			if(orderByUpdate){
				return new CursorLoader(
					context, uri, projection, selection, selectionArgs, "pin DESC, updateTime DESC");
			}else{
					return new CursorLoader(
							context, uri, projection, selection, selectionArgs, "pin DESC, createTime DESC");
			}

		}else{
			// Any other finder type reads the trash folder, without pin ordering.
			final String selection  = DEFAULT_SELECTION;
			final String[] selectionArgs = new String[]{"0", Page.FOLDER_ID_TRASH + ""};

			if(orderByUpdate){
				return new CursorLoader(
					context, uri, projection, selection, selectionArgs, "updateTime DESC");
			}else{
				return new CursorLoader(
						context, uri, projection, selection, selectionArgs, "createTime DESC");
			}
		}
	}

	/**
	 * A new adapter is built on every delivery with autoRequery false, so refreshes arrive through
	 * the loader, not the adapter.
	 */
	@Override
	public final void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		//
		// リストのカスタム用のAdapterクラスに変更
		//
		final XCursorAdapter adapter =
				new XCursorAdapter(mainActivity, data, false, pageListView, getFinderType());
		pageListView.setAdapter(adapter);

		restoreListViewPosition();
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	}

	/**
	 * The cast requires pageListView to be a PageListView at runtime.
	 */
	private void restoreListViewPosition() {
		((PageListView) pageListView).restoreListViewPosition();
	}


}
