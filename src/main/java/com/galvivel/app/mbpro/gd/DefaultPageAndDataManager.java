/*
 * Answers page-related sync questions against the local file content provider and forwards updates
 * and removals to MyPageAndDataManager. isDirty walks a page and its descendants through
 * procAllData, which queries the provider up to three levels deep: the page row, then rows whose
 * xxxUuid is the page, then rows whose xxxUuid is one of those. Each row is handed to a MyClosure
 * callback, which folds the rows into the shared mDirty flag. The only constructor is private, so
 * instances can only be created inside this class.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

import java.util.ArrayList;
import java.util.List;

class DefaultPageAndDataManager implements IPageAndDataManager {
	private final ContentProviderClient mProvider;

	private static Uri URI = LocalFileProvider.getContentUri();
	
	private DefaultPageAndDataManager(
			ContentProviderClient provider
			){
		mProvider = provider;
	}

	@Override
	public void update(String pageUuid,
			MyDataSaveUtil.GoogleDriveFile file,
			MyDataSaveUtil.AddGoogleDriveInfoClosure closure) {
		// Each call builds a fresh MyPageAndDataManager over the same provider client, so no state
		// is kept here between calls.
		new MyPageAndDataManager(mProvider).update(pageUuid, file, closure);
	}

	@Override
	public void remove(String pageUuid) {
		new MyPageAndDataManager(mProvider).remove(pageUuid);
	}
	
	private interface MyClosure{
		void call(int dataType, String pageUuid, String googleDriveFileId, long updateTime, long lastSyncTime);
	}

	/**
	 * Scratch result shared between isDirty and its anonymous closure; it is reset at the start of
	 * every isDirty call.
	 */
	private boolean mDirty;
	
	@Override
	public final boolean isDirty(String pageUuid){
		mDirty = false;
		
		procAllData(pageUuid, new MyClosure(){

			@Override
			public final void call(int dataType, String pageUuid,
					String googleDriveFileId, long updateTime,
					long lastSyncTime) {
				// Once a row has made the result dirty, later rows are ignored, so one dirty row
				// anywhere in the tree decides the answer. Example: a row with a Drive file id,
				// updateTime 2000 and lastSyncTime 1500 sets mDirty to true, and a later clean row
				// cannot reset it.
				if(!mDirty){
					//まだdirty判定になってない
					
					if(googleDriveFileId == null){
						// Google Drive File が存在しない => Dirty
						mDirty = true;
					}else{
						// Google Drive File が存在する
						// Page Update Time > Last Sync Time => Dirty

						mDirty = (updateTime > lastSyncTime);
					}
				}
			}
			
		});
		
		// With no matching rows at all, the closure never runs and the result stays false.
		return mDirty;
	}
	
	/**
	 * pageUuid の行, xxxUuid が pageUuid の行, さらに xxxUuid がそれらの uuid の行を順に closure に渡す.
	 */
	private void procAllData(String pageUuid, MyClosure closure){
		final String[] projection = {
				"dataType",
				"uuid",
				"googleDriveFileId",
				"updateTime",
				"lastSyncDate",
		};
		// A RemoteException in any query is swallowed and the walk goes on with the next step, so
		// a failed level just contributes no rows.
		try {
			Cursor c = mProvider.query(
					URI,
					projection,
					"uuid=?", new String[] { pageUuid },
					null);
			// Only the first row matching the uuid is used.
			if (c.moveToFirst()) {
				int dataType = c.getInt(0);
				String _pageUuid = c.getString(1);
				String googleDriveFileId = c.getString(2);
				Long updateTime = c.getLong(3);
				Long lastSyncTime = c.getLong(4);
				closure.call(dataType, _pageUuid, googleDriveFileId, updateTime, lastSyncTime);
			}
			c.close();
		} catch (RemoteException e) {
		}
		
		// 関連するパケットのUUIDを取得
		final List<String> pageUuidList = new ArrayList<String>();
		
		// Second level: every row whose xxxUuid equals the page uuid. Their uuids are collected so
		// the third level can look up their own children.
		try {
			Cursor c = mProvider.query(
					URI,
					projection,
					"xxxUuid=?", new String[] { pageUuid },
					null);
			if (c.moveToFirst()) {
				do{
					int dataType = c.getInt(0);
					String _pageUuid = c.getString(1);
					String googleDriveFileId = c.getString(2);
					Long updateTime = c.getLong(3);
					Long lastSyncTime = c.getLong(4);
					closure.call(dataType, _pageUuid, googleDriveFileId, updateTime, lastSyncTime);
					pageUuidList.add(_pageUuid);
				}while(c.moveToNext());
			}
			c.close();
		} catch (RemoteException e) {
		}
		
		// Third level: the children of each second-level row. Rows found here are not descended
		// further, so the walk stops at grandchildren.
		for(String iUuid : pageUuidList){
			try {
				Cursor c = mProvider.query(
						URI,
						projection,
						"xxxUuid=?", new String[] { iUuid },
						null);
				if (c.moveToFirst()) {
					do{
						int dataType = c.getInt(0);
						String _pageUuid = c.getString(1);
						String googleDriveFileId = c.getString(2);
						Long updateTime = c.getLong(3);
						Long lastSyncTime = c.getLong(4);
						closure.call(dataType, _pageUuid, googleDriveFileId, updateTime, lastSyncTime);
					}while(c.moveToNext());
				}
				c.close();
			} catch (RemoteException e) {
			}

		}
	}
}
