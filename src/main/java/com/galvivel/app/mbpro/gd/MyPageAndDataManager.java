/*
 * Treats the provider's rows as a three-level tree. Rows with dataType=2 whose xxxUuid is a page
 * uuid are its nodes, and rows whose xxxUuid is a node uuid are that node's strokes or groups.
 * update stamps sync info bottom-up in batches through AddGoogleDriveInfoClosure.call30, ending
 * with the page. remove deletes strokes and groups, then nodes, then the page. isDirty reports
 * whether any synced row in the tree changed after its last sync. RemoteException is swallowed
 * everywhere, so a failure shows up as partial work or as a clean result.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

import java.util.ArrayList;
import java.util.List;

/*
 * Updates, removes and checks a page and its child data in the local db
 */
class MyPageAndDataManager implements IPageAndDataManager {

	public MyPageAndDataManager(
			final ContentProviderClient provider) {
		this.mProvider = provider;
	}

	private static Uri URI = LocalFileProvider.getContentUri();

	/**
	 * One provider client shared by every query, update and delete in this class.
	 */
	private final ContentProviderClient mProvider;


	@Override
	public final void update(final String uuid, final MyDataSaveUtil.GoogleDriveFile googleDriveFile, final MyDataSaveUtil.AddGoogleDriveInfoClosure addGoogleDriveInfoClosure) {
		updatePage(uuid, googleDriveFile, addGoogleDriveInfoClosure);
	}

	/**
	 * The page row is stamped last, through call30 with a one-item list.
	 */
	final private void updatePage(final String uuid, final MyDataSaveUtil.GoogleDriveFile googleDriveFile, final MyDataSaveUtil.AddGoogleDriveInfoClosure addGoogleDriveInfoClosure) {

		/*
		 * update the nodes first and then the page.
		 */

		__updateNodes(uuid, googleDriveFile, addGoogleDriveInfoClosure);

		final List<String> uuidList = new ArrayList<String>();
		uuidList.add(uuid);
		addGoogleDriveInfoClosure.call30(this.mProvider, googleDriveFile, uuidList);
	}

	/**
	 * Each node's children are stamped before the node uuid is queued. The queue is flushed
	 * through call30 once it holds 31 entries, and the remainder is flushed after the loop. For
	 * example, 70 nodes give batches of 31, 31 and 8.
	 */
	final private void __updateNodes(final String uuid, final MyDataSaveUtil.GoogleDriveFile googleDriveFile, final MyDataSaveUtil.AddGoogleDriveInfoClosure addGoogleDriveInfoClosure) {

		final List<String> uuidList = new ArrayList<String>();
		try {
			final String[] projection = { "uuid" };
			final StringBuffer where = new StringBuffer();
			where.append("xxxUuid=?");
			where.append(" and ");
			where.append("dataType=2");

			final String selection = where.toString();
			final String[] selectionArgs = { uuid };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			if (c.moveToFirst()) {
				do {
					final String nodeUuid = c.getString(0);
					/*
					 * update StrokeOrGroup
					 */
					__updateStrokesOrGroups(nodeUuid, googleDriveFile, addGoogleDriveInfoClosure);

					/*
					 * add updated nodes to uuidList for updating google drive
					 * data info
					 */
					uuidList.add(nodeUuid);
					if (uuidList.size() > 30) {
						addGoogleDriveInfoClosure.call30(mProvider, googleDriveFile, uuidList);
						uuidList.clear();
					}
				} while (c.moveToNext());
			}

			c.close();

		} catch (final RemoteException e) {
		}

		// This flush also runs after a RemoteException, stamping whatever was collected before the
		// failure.
		if (uuidList.size() > 0) {
			addGoogleDriveInfoClosure.call30(mProvider, googleDriveFile, uuidList);
			uuidList.clear();
		}

	}

	/**
	 * 
	 * xxxUuid=uuid である strokeOrGroup を検索し、その google drive 情報を更新する
	 * 
	 */
	final private void __updateStrokesOrGroups(final String uuid2, final MyDataSaveUtil.GoogleDriveFile googleDriveFile,
			final MyDataSaveUtil.AddGoogleDriveInfoClosure addGoogleDriveInfoClosure) {
		final List<String> uuidList = new ArrayList<String>();
		try {

			final String[] projection = { "uuid" };

			// Every child row of the node matches, with no dataType filter, and children are
			// stamped in the same 31-entry batches as nodes.
			final String selection = "xxxUuid=?";
			final String[] selectionArgs = { uuid2 };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			if (c.moveToFirst()) {
				do {
					uuidList.add(c.getString(0));
					if (uuidList.size() > 30) {
						addGoogleDriveInfoClosure.call30(mProvider, googleDriveFile, uuidList);
						uuidList.clear();
					}
				} while (c.moveToNext());
			}

			c.close();

		} catch (final RemoteException e) {
		}

		if (uuidList.size() > 0) {
			addGoogleDriveInfoClosure.call30(mProvider, googleDriveFile, uuidList);
			uuidList.clear();
		}

	}

	@Override
	public final void remove(final String uuid) {
		removePage(uuid);
	}

	/**
	 * Descendants are removed before the page row, which is deleted by its own uuid.
	 */
	final private void removePage(final String uuid) {
		__removeNodes(uuid);

		/*
		 * delete
		 */
		try {
			mProvider.delete(URI, "uuid=?", new String[] { uuid });
		} catch (final RemoteException e) {
		}

	}

	/**
	 * Strokes and groups are deleted while the node rows still exist, because the nodes are what
	 * lead to them. The node delete runs only if the query loop finished without RemoteException,
	 * so after a failure the nodes remain and a later remove can still find their children.
	 */
	final private void __removeNodes(final String uuid2) {
		boolean success = false;
		try {
			final String[] projection = { "uuid" };
			final StringBuffer where = new StringBuffer();
			where.append("xxxUuid=?");
			where.append(" and ");
			where.append("dataType=2");

			final String selection = where.toString();
			final String[] selectionArgs = { uuid2 };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			if (c.moveToFirst()) {
				do {
					final String uuid = c.getString(0);
					/*
					 * remove StrokeOrGroup
					 */
					__removeStrokesOrGroups(uuid);

				} while (c.moveToNext());
			}

			c.close();
			success = true;
		} catch (final RemoteException e) {
			success = false;
		}
		if (success) {
			/*
			 * delete
			 */
			try {
				final StringBuffer where = new StringBuffer();
				where.append("xxxUuid=?");
				where.append(" and ");
				where.append("dataType=2");
				final String selectionStr = where.toString();

				mProvider.delete(URI, selectionStr,new String[] { uuid2 });
			} catch (final RemoteException e) {
			}

		}

	}

	final private void __removeStrokesOrGroups(final String uuid2) {
		try {
			// The parentheses keep the or inside the xxxUuid match. Without them, and binds first
			// and the clause would also delete every row with dataType=1.
			final StringBuffer where = new StringBuffer();
			where.append("xxxUuid=?");
			where.append(" and ");
			where.append(" ( ");
			where.append("dataType=0");
			where.append(" or ");
			where.append("dataType=1");
			where.append(" ) ");
			final String selection = where.toString();
			final String[] selectionArgs = { uuid2 };
			mProvider.delete(URI, selection, selectionArgs);
		} catch (final RemoteException e) {
		}
	}

	/**
	 * Cheapest scopes come first: the page row, then its direct children, then the strokes and
	 * groups of each synced node, stopping at the first dirty one. Rows without a
	 * googleDriveFileId never count, and a RemoteException yields false.
	 */
	@Override
	public final boolean isDirty(final String uuid) {
		if (isPageDirty(uuid)) {
			return true;
		}
		if (isNodesDirty(uuid)) {
			return true;
		}
		/*
		 * check the strokes and groups of each synced node
		 */
		boolean dirty = false;

		try {
			final String[] projection = { "uuid" };
			final StringBuffer where = new StringBuffer();
			where.append("xxxUuid=?");
			where.append(" and ");
			where.append("googleDriveFileId IS NOT NULL");
			where.append(" and ");
			where.append("dataType=2");

			final String selection = where.toString();
			final String[] selectionArgs = { uuid };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			if (c.moveToFirst()) {
				do {
					if (isStrokesOrGroupsDirty(c.getString(0))) {
						dirty = true;
					}
				} while (dirty == false && c.moveToNext());
			}

			c.close();

		} catch (final RemoteException e) {
		}

		return dirty;
	}

	/**
	 * Dirty means the row has been synced, since it has a googleDriveFileId, and was updated after
	 * lastSyncDate. For example, updateTime 2000 with lastSyncDate 1500 is dirty, while equal
	 * values are not.
	 */
	private boolean isPageDirty(final String uuid2) {
		boolean dirty = false;
		try {
			final String[] projection = { "uuid" };

			final StringBuffer where = new StringBuffer();
			where.append("uuid=?");
			where.append(" and ");
			where.append("googleDriveFileId IS NOT NULL");
			where.append(" and ");
			where.append("updateTime > lastSyncDate");

			final String selection = where.toString();
			final String[] selectionArgs = { uuid2 };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			// moveToFirst is true only when at least one row matched; no column is read.
			dirty = c.moveToFirst();
			c.close();

		} catch (final RemoteException e) {
		}
		return dirty;
	}

	/**
	 * Same test as isPageDirty, applied to rows of any dataType whose xxxUuid is the page uuid.
	 */
	private boolean isNodesDirty(final String uuid2) {
		boolean dirty = false;
		try {
			final String[] projection = { "uuid" };

			final StringBuffer where = new StringBuffer();
			where.append("xxxUuid=?");
			where.append(" and ");
			where.append("googleDriveFileId IS NOT NULL");
			where.append(" and ");
			where.append("updateTime > lastSyncDate");

			final String selection = where.toString();
			final String[] selectionArgs = { uuid2 };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			dirty = c.moveToFirst();
			c.close();

		} catch (final RemoteException e) {
		}
		return dirty;
	}

	/**
	 * Same test, applied to rows whose xxxUuid is the given node uuid.
	 */
	private boolean isStrokesOrGroupsDirty(final String uuid2) {
		boolean dirty = false;

		try {

			final String[] projection = { "uuid" };

			final StringBuffer where = new StringBuffer();
			where.append("xxxUuid=?");
			where.append(" and ");
			where.append("googleDriveFileId IS NOT NULL");
			where.append(" and ");
			where.append("updateTime > lastSyncDate");

			final String selection = where.toString();
			final String[] selectionArgs = { uuid2 };

			final Cursor c = mProvider.query(URI, projection, selection, selectionArgs, null);

			dirty = c.moveToFirst();

			c.close();

		} catch (final RemoteException e) {
		}

		return dirty;

	}

}
