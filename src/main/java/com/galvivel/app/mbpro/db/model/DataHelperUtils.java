/*
 * Shared building blocks for DataHelper: column projections, a selection builder for the dataType
 * and removed filters, a row counter, and a loader that gathers the uuid column of every row of
 * one dataType. Each query here goes to app.getUri() through app's ContentProviderClient and
 * requests no sort order.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * DataHelper's utils.
 * </p>
 * 
 * <p>
 * package local class.
 * </p>
 * 
 * @see DataHelper
 */
class DataHelperUtils {

	/**
	 * Projections that start with uuid let the loaders read getString(0) as the UUID; the others
	 * only narrow the columns used for counting.
	 */
	static String[] PROJECTION_UUID_DATA_TYPE_XXX_UUID_IN_GROUP = {
			"uuid", "dataType", "xxxUuid",
			"inGroup" };
	static String[] PROJECTION_UUID_DATA_TYPE_XXX_UUID = {
			"uuid", "dataType", "xxxUuid" };
	static String[] PROJECTION_UUID_REMOVED = {
			"uuid", "removed" };
	static String[] PROJECTION_DATA_TYPE_REMOVED = {
			"dataType", "removed" };
	static String[] PROJECTION_DATA_TYPE_REMOVED_XXX_UUID = {
			"dataType", "removed", "xxxUuid" };
	static String[] PROJECTION_DATA_TYPE_REMOVED_XXX_UUID_IN_GROIUP = {
			"dataType", "removed", "xxxUuid",
			"inGroup" };

	static ContentProviderClient getContentProviderClient(
			final XMainData app) {
		return app.getContentProviderClient();
	}

	static int doQueryAndGetRowCount(
			final XMainData app, //
			final String[] projection, //
			final String selection, //
			final String[] selectionArgs, //
			final String sortOrder) {
		// Starts at 0 so that a RemoteException from query falls through to a zero count.
		int count = 0;
		try {
			final ContentProviderClient cpClient = getContentProviderClient(app);
			final Cursor cursor = cpClient.query(app.getUri(), projection, selection,
					selectionArgs, null);
			count = cursor.getCount();
			cursor.close();
		} catch (RemoteException e) {
		}
		return count;
	}

	/**
	 * For example, createSelection(2, false) gives "dataType=2 AND removed=0" and
	 * createSelection(2, true) gives "dataType=2". Because dataType is written into the text, no
	 * selection arguments are needed.
	 */
	static String createSelection(final int dataType, final boolean includeRemoved) {
		final StringBuffer sb = new StringBuffer();
		sb.append("dataType").append("=").append(dataType);
		if ( !includeRemoved) {
			sb.append(" AND ")
					.append("removed").append("=0");
		}
		return sb.toString();
	}

	/**
	 * <P>
	 * get uuid list.
	 * </p>
	 * 
	 * <p>
	 * A RemoteException is ignored and yields the rows read so far.
	 * </p>
	 * 
	 * @param dataType
	 * @param includeRemoved
	 * @return
	 */
	static List<String> getUuidList(
			final XMainData app,
			final int dataType,
			final boolean includeRemoved) {
		// uuid must stay first because the loop below reads column 0; dataType is selected but
		// never read.
		final String[] projection = {
				"uuid", "dataType" };
		final String where = createSelection(dataType, includeRemoved);
		final List<String> uuidList = new ArrayList<String>();
		try {
			final ContentProviderClient cpClient = getContentProviderClient(app);
			final Cursor cursor = cpClient.query(app.getUri(), projection, where,
					null, null);
			if (cursor.moveToFirst()) {
				do {
					uuidList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
			// ignore
			e.printStackTrace();
		}
		return uuidList;
	}

	/**
	 * Wraps one value as selectionArgs for a selection that has a single ? placeholder.
	 */
	static String[] createUuidArray(final String uuid) {
		return new String[] { uuid };
	}
}
