/*
 * Counts rows, checks existence, and lists UUIDs in the app's content provider. Rows are filtered
 * by a numeric dataType column and a removed flag, and child lookups add an xxxUuid parent column
 * and sometimes inGroup. Each public overload narrows to one that builds a WHERE string and
 * queries app.getUri() through the app's ContentProviderClient. It then either takes the cursor's
 * row count or copies its first column into a list. A RemoteException is swallowed, giving 0,
 * false or an empty list.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

	/**
	 * This is the single point where this class gets its client; it forwards to DataHelperUtils,
	 * which asks app for it.
	 */
	private static ContentProviderClient getContentProviderClient(
			final XMainData app) {
		return DataHelperUtils.getContentProviderClient(app);
	}

	/**
	 * Counts matching rows by running the query and reading the cursor's getCount. The
	 * projection's columns do not change the count; only the selection does. The sortOrder
	 * parameter is not forwarded, and null is passed instead, which cannot change a count.
	 */
	private static int doQueryAndGetRowCount(
			final XMainData app, //
			final String[] projection, //
			final String selection, //
			final String[] selectionArgs, //
			final String sortOrder) {
		try {
			final Cursor cursor = getContentProviderClient(app).query(
					app.getUri(), projection, selection, selectionArgs, null);
			int count = cursor.getCount();
			// The count is read before closing, because a closed cursor can no longer be asked for
			// it.
			cursor.close();
			return count;
		} catch (RemoteException e) {
		}
		// Reached only when query throws RemoteException, so a failed remote call is reported the
		// same as zero matching rows.
		return 0;
	}

	// //////////////////
	// getRowCount
	// (pages, dataType 3)
	// //////////////////
	public static int getPagesRowCount(final XMainData app) {
		// Passing false excludes rows whose removed column is not 0; the short overloads
		// throughout this class do the same.
		return getPagesRowCount(app, false);
	}

	public static int getPagesRowCount(final XMainData app,
			final boolean includeRemoved) {
		// createSelection(3, false) yields "dataType=3 AND removed=0"; with includeRemoved true it
		// is just "dataType=3", which also counts removed rows.
		final String selection = DataHelperUtils.createSelection(
				3, includeRemoved);
		return doQueryAndGetRowCount(app,
				DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null,
				null);
	}

	// //////////////////
	// getRowCount
	// (strokes, dataType 0)
	// //////////////////
	public static int getStrokesRowCount(final XMainData app) {
		return getStrokesRowCount(app, false);
	}

	public static int getStrokesRowCount(final XMainData app,
			final boolean includeRemoved) {
		final String where = DataHelperUtils.createSelection(
				0, includeRemoved);
		return doQueryAndGetRowCount(app,
				DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, where, null, null);
	}

	public static int getStrokesRowCount(final XMainData app, final Node node) {
		return getStrokesRowCount(app, node, false);
	}

	public static int getStrokesRowCount(final XMainData app,
			final Node node, final boolean includeRemoved) {
		// Builds "dataType=0 and removed=0 and xxxUuid=?", with the removed clause only when
		// includeRemoved is false, and binds the node's UUID to the placeholder. No inGroup
		// condition is added, so this count includes strokes with a nonzero inGroup, which
		// getStrokesUuidList for the same node leaves out.
		final String[] projection = DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED_XXX_UUID;
		final StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(0);
		if ( !includeRemoved) {
			sb.append(" and ").append("removed").append("=0");
		}
		sb.append(" and ").append("xxxUuid").append("=?");
		final String where = sb.toString();

		// createUuidArray wraps the UUID in a one-element array that matches the single ? in
		// where.
		final String[] selectionArgs = DataHelperUtils.createUuidArray(node
				.getUuid());
		return doQueryAndGetRowCount(app, projection, where, selectionArgs,
				null);
	}

	// //////////////////
	// getRowCount
	// (groups, dataType 1)
	// //////////////////
	public static int getGroupsRowCount(final XMainData app) {
		return getGroupsRowCount(app, false);
	}

	public static int getGroupsRowCount(final XMainData app,
			final boolean includeRemoved) {
		final String selection = DataHelperUtils.createSelection(
				1, includeRemoved);
		return doQueryAndGetRowCount(app,
				DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null,
				null);
	}

	public static int getGroupsRowCount(final XMainData app, final Node node) {
		return getGroupsRowCount(app, node, false);
	}

	public static int getGroupsRowCount(final XMainData app,
			final Node node, final boolean includeRemoved) {
		// Unlike the node-scoped stroke count, groups must also have inGroup=0. With
		// includeRemoved true the string is "dataType=1 and inGroup=0 and xxxUuid=?".
		final String[] projection = DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED_XXX_UUID_IN_GROIUP;

		final StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(1);
		sb.append(" and ").append("inGroup").append("=0");
		if ( !includeRemoved) {
			sb.append(" and ").append("removed").append("=0");
		}

		sb.append(" and ").append("xxxUuid").append("=?");
		final String where = sb.toString();

		return doQueryAndGetRowCount(app, projection, where,
				DataHelperUtils.createUuidArray(node.getUuid()), null);
	}

	// //////////////////
	// getRowCount
	// (nodes, dataType 2)
	// //////////////////
	public static int getNodesRowCount(final XMainData app) {
		return getNodesRowCount(app, false);
	}

	public static int getNodesRowCount(final XMainData app, final boolean includeRemoved) {
		final String selection = DataHelperUtils.createSelection(
				2, includeRemoved);
		return doQueryAndGetRowCount(app,
				DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED, selection, null,
				null);
	}

	public static int getNodesRowCount(final XMainData app, final Page page) {
		return getNodesRowCount(app, page, false);
	}

	public static int getNodesRowCount(final XMainData app, final Page page, final boolean includeRemoved) {
		// A Page is reduced to its UUID, so callers holding only the string can use the overload
		// below.
		return getNodesRowCount(app, page.getUuid(), includeRemoved);
	}

	public static int getNodesRowCount(final XMainData app, final String pageUuid, final boolean includeRemoved) {
		// Same shape as the node-scoped stroke count, but with dataType 2 and xxxUuid holding the
		// page's UUID. The upper-case AND here is equivalent in SQL to the lower-case and used
		// elsewhere.
		final String[] projection = DataHelperUtils.PROJECTION_DATA_TYPE_REMOVED_XXX_UUID;
		final StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(2);
		if ( !includeRemoved) {
			sb.append(" AND ").append("removed").append("=0");
		}
		sb.append(" AND ").append("xxxUuid").append("=?");
		final String where = sb.toString();

		return doQueryAndGetRowCount(app, projection, where, DataHelperUtils.createUuidArray(pageUuid),
				null);

	}

	// //////////////////
	// exists
	// //////////////////
	private static boolean exists(final XMainData app, final String uuid,
			final boolean includeRemoved) {
		// Filters on uuid alone with no dataType condition, so pagesExists, strokesExists,
		// groupsExists and nodesExists give the same answer for a given UUID, whatever type the
		// matching row has.
		final String[] projection = DataHelperUtils.PROJECTION_UUID_REMOVED;
		final StringBuffer sb = new StringBuffer();
		sb.append("uuid").append("=?");
		if ( !includeRemoved) {
			sb.append(" and ").append("removed").append("=0");
		}
		final String where = sb.toString();

		// True when at least one row matches; because the counter returns 0 on RemoteException, a
		// failed call reads as not existing.
		return doQueryAndGetRowCount(app, projection, where, DataHelperUtils.createUuidArray(uuid), null) > 0;
	}

	public static boolean pagesExists(final XMainData app, final String uuid) {
		return pagesExists(app, uuid, false);
	}

	public static boolean pagesExists(final XMainData app, final String uuid, final boolean includeRemoved) {
		return exists(app, uuid, includeRemoved);
	}

	public static boolean pagesExists(final XMainData app, final Page page) {
		return pagesExists(app, page, false);
	}

	public static boolean pagesExists(final XMainData app, final Page page, final boolean includeRemoved) {
		return pagesExists(app, page.getUuid(), includeRemoved);
	}

	public static boolean strokesExists(final XMainData app, final Stroke stroke) {
		return strokesExists(app, stroke, false);
	}

	public static boolean strokesExists(final XMainData app, final Stroke stroke, final boolean includeRemoved) {
		return exists(app, stroke.getUuid(), includeRemoved);
	}

	public static boolean groupsExists(final XMainData app, final Group group) {
		return groupsExists(app, group, false);
	}

	public static boolean groupsExists(final XMainData app, final Group group, final boolean includeRemoved) {
		return exists(app, group.getUuid(), includeRemoved);
	}

	public static boolean nodesExists(final XMainData app, final Node node) {
		return nodesExists(app, node, false);
	}

	public static boolean nodesExists(final XMainData app, final Node node, final boolean includeRemoved) {
		return exists(app, node.getUuid(), includeRemoved);
	}

	// //////////////////
	// get uuid lists
	// (pages)
	// //////////////////
	public static List<String> getPagesUuidList(final XMainData app) {
		return getPagesUuidList(app, false);
	}

	public static List<String> getPagesUuidList(final XMainData app, final boolean includeRemoved) {
		// Lists every dataType 3 row with no parent filter; DataHelperUtils.getUuidList does the
		// query and the reading.
		return DataHelperUtils.getUuidList(app, 3, includeRemoved);
	}

	// //////////////////
	// get uuid lists
	// (strokes)
	// //////////////////
	public static List<String> getStrokesUuidList(final XMainData app) {
		return getStrokesUuidList(app, false);
	}

	public static List<String> getStrokesUuidList(final XMainData app, final boolean includeRemoved) {
		return DataHelperUtils.getUuidList(app, 0, includeRemoved);
	}

	// //////////////////
	// get uuid lists
	// (groups)
	// //////////////////
	public static List<String> getGroupsUuidList(final XMainData app) {
		return getGroupsUuidList(app, false);
	}

	public static List<String> getGroupsUuidList(final XMainData app, final boolean includeRemoved) {
		return DataHelperUtils.getUuidList(app, 1, includeRemoved);
	}

	// //////////////////
	// get uuid lists
	// (nodes)
	// //////////////////
	public static List<String> getNodesUuidList(final XMainData app) {
		return getNodesUuidList(app, false);
	}

	public static List<String> getNodesUuidList(final XMainData app, final boolean includeRemoved) {
		return DataHelperUtils.getUuidList(app, 2, includeRemoved);
	}

	public static List<String> getNodesUuidList(final XMainData app, final Page page) {
		return getNodesUuidList(app, page, false);
	}

	public static List<String> getNodesUuidList(final XMainData app, final Page page, final boolean includeRemoved) {
		return getNodesUuidList(app, page.getUuid(), includeRemoved);
	}

	public static List<String> getNodesUuidList(final XMainData app, final String pageUuid, final boolean includeRemoved) {

		// Selects the UUIDs of dataType 2 rows whose xxxUuid equals pageUuid, for example
		// "xxxUuid=? and dataType=2 and removed=0" when includeRemoved is false.
		final String[] projection = DataHelperUtils.PROJECTION_UUID_DATA_TYPE_XXX_UUID;
		final StringBuffer sb = new StringBuffer();
		sb.append("xxxUuid").append("=?");
		sb.append(" and ").append("dataType").append("=")
				.append(2);
		if ( !includeRemoved) {
			sb.append(" and ").append("removed").append("=0");
		}
		final String where = sb.toString();

		final String[] selectionArgs = DataHelperUtils.createUuidArray(pageUuid);

		// Rows are added in the order the provider returns them, since no sort order is requested.
		final List<String> uuidList = new ArrayList<String>();
		// Only the query call can throw RemoteException here, so on failure the method returns an
		// empty list.
		try {
			final ContentProviderClient cpClient = getContentProviderClient(app);
			final Cursor cursor = cpClient.query(app.getUri(), projection, where,
					selectionArgs, null);
			// moveToFirst returns false for an empty result, which leaves the list empty;
			// otherwise the do-while reads the first row before advancing.
			if (cursor.moveToFirst()) {
				do {
					// Index 0 is the uuid column because uuid comes first in the projection;
					// reordering that array would change what gets collected.
					uuidList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return uuidList;
	}

	public static List<String> getStrokesUuidList(final XMainData app, final Node node) {
		return getStrokesUuidList(app, node, false);
	}

	public static List<String> getStrokesUuidList(final XMainData app, final Node node, final boolean includeRemoved) {

		// A Node reduces to its UUID, and the string overload runs the query.
		final String nodeUuid = node.getUuid();
		return getStrokesUuidList(app, nodeUuid, includeRemoved);
	}

	public static List<String> getStrokesUuidList(final XMainData app, final String nodeUuid, final boolean includeRemoved) {

		// Requires xxxUuid=nodeUuid, dataType=0 and inGroup=0, plus removed=0 unless
		// includeRemoved is true, so strokes whose inGroup is not 0 are left out of this list.
		final String[] projection = DataHelperUtils.PROJECTION_UUID_DATA_TYPE_XXX_UUID_IN_GROUP;
		final StringBuffer sb = new StringBuffer();
		sb.append("xxxUuid").append("=?");
		sb.append(" and ").append("dataType").append("=")
				.append(0);
		sb.append(" and ").append("inGroup").append("=0");
		if ( !includeRemoved) {
			sb.append(" and ").append("removed").append("=0");
		}
		final String where = sb.toString();

		final String[] selectionArgs = DataHelperUtils.createUuidArray(nodeUuid);

		final List<String> uuidList = new ArrayList<String>();
		try {
			final ContentProviderClient cpClient = getContentProviderClient(app);
			final Cursor cursor = cpClient.query(app.getUri(), projection, where,
					selectionArgs, null);
			// Reads the same way as getNodesUuidList: an empty cursor or a failed query leaves the
			// list empty, and column 0 is uuid.
			if (cursor.moveToFirst()) {
				do {
					uuidList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return uuidList;
	}

	public static List<String> getGroupsUuidList(final XMainData app, final Node node) {
		return getGroupsUuidList(app, node, false);
	}

	public static List<String> getGroupsUuidList(final XMainData app, final Node node, final boolean includeRemoved) {

		final String nodeUuid = node.getUuid();
		return getGroupsUuidList(app, nodeUuid, includeRemoved);
	}

	public static List<String> getGroupsUuidList(final XMainData app, final String nodeUuid, final boolean includeRemoved) {

		// Uses the same conditions as getGroupsRowCount(app, node, includeRemoved), so this list's
		// size equals that count as long as the rows do not change between the two calls.
		final String[] projection = DataHelperUtils.PROJECTION_UUID_DATA_TYPE_XXX_UUID_IN_GROUP;
		final StringBuffer sb = new StringBuffer();
		sb.append("xxxUuid").append("=?");
		sb.append(" and ").append("dataType").append("=")
				.append(1);
		sb.append(" and ").append("inGroup").append("=0");
		if ( !includeRemoved) {
			sb.append(" and ").append("removed").append("=0");
		}
		final String where = sb.toString();

		final String[] selectionArgs = DataHelperUtils.createUuidArray(nodeUuid);

		final List<String> uuidList = new ArrayList<String>();
		try {
			final ContentProviderClient cpClient = getContentProviderClient(app);
			final Cursor cursor = cpClient.query(app.getUri(), projection, where,
					selectionArgs, null);
			// As in the other list loaders, column 0 is uuid, and an empty or failed query returns
			// an empty list.
			if (cursor.moveToFirst()) {
				do {
					uuidList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return uuidList;
	}
}
