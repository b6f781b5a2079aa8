/*
 * Queries a content provider for the rows of one page and hands each parsed node to a callback,
 * one row at a time. Every variant builds the same selection: rows whose xxxUuid matches the
 * page's uuid and whose dataType is 2, plus removed=0 unless removed rows are requested. The
 * shorter overloads forward with includeRemoved set to false. The cancelable variants check for
 * cancellation between rows. A RemoteException from the provider is swallowed, so the callback
 * simply receives nothing.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.SimpleNodeJson;

public class NodeHelper {
	/**
	 * Forwards with includeRemoved false. It has no cancellation, so every matching row is read.
	 */
	static public void loadNodeList(final XMainData mainData, final Page page,
			final INodeCallbacker callbacker) {
		loadNodeList(mainData, page, callbacker, false);
	}
	// loadNodeList
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * @param includeRemoved
	 *            when false, only nodes that are not removed are loaded
	 */
	static public void loadNodeList(final XMainData mainData,
			final Page page, final INodeCallbacker callbacker,
			final boolean includeRemoved) {
		final String[] projection = DataUtils.JSON_ARRAY;
		final String selection;
		{
			final StringBuffer sbuf = new StringBuffer();
			// The single ? placeholder is bound to the page uuid through selectionArgs. The node
			// type 2 is written into the string directly.
			sbuf.append("xxxUuid=? and ");
			sbuf.append("dataType").append("=")
					.append(2);// node
			if (!includeRemoved) {
				sbuf.append(" and ");
				sbuf.append("removed=0");
			}
			selection = sbuf.toString();
		}
		final String[] selectionArgs = DataUtils.createStringArray(page
				.getUuid());
		try {
			final ContentProviderClient client = DataUtils
					.getContentProviderClient(mainData);
			// No sort order is passed, so rows arrive in whatever order the provider returns them.
			final Cursor crs = client.query(mainData.getUri(), projection,
					selection, selectionArgs, null);
			if (crs.moveToFirst()) {
				do {
					// Column 0 is the first column of the DataUtils.JSON_ARRAY projection, and its
					// text is parsed as a node.
					final String json = crs.getString(0);
					// Both parsing and the callback sit inside this catch. A row that fails to
					// parse, or whose callback throws, is skipped and later rows are still
					// delivered.
					try {
						final Node n = NodeJson.loadFromJson(json);
						callbacker.call(n);
					} catch (final Exception e) {
						// ignore
					}
				} while (crs.moveToNext());
			}
			crs.close();
		} catch (final RemoteException e) {
			// ignore
		}
	}

	// loadNodeList
	// /////////////////////////////////////////////////////////////////////////
	static public void loadNodeList(final XMainData mainData,
			final Page page, final INodeCallbacker callbacker,
			final ICancelable cancelable) {
		// Forwards with includeRemoved false. Note that this overload places the boolean before
		// the callback.
		loadNodeList(mainData, page, false, callbacker, cancelable);
	}

	// loadNodeList
	// /////////////////////////////////////////////////////////////////////////
	static public void loadNodeList(final XMainData mainData,
			final Page page, final boolean includeRemoved,
			final INodeCallbacker callbacker,
			final ICancelable cancelable) {
		final String[] projection = DataUtils.JSON_ARRAY;
		final String selection;
		{
			final StringBuffer sbuf = new StringBuffer();
			sbuf.append("xxxUuid=? and ");
			sbuf.append("dataType").append("=")
					.append(2);// node
			if (!includeRemoved) {
				sbuf.append(" and ");
				sbuf.append("removed=0");
			}
			selection = sbuf.toString();
		}
		final String[] selectionArgs = DataUtils.createStringArray(page
				.getUuid());
		try {
			final ContentProviderClient client = DataUtils
					.getContentProviderClient(mainData);
			final Cursor crs = client.query(mainData.getUri(), projection,
					selection, selectionArgs, null);
			// The cancel check runs only after a row has been handled and the cursor has advanced.
			// A non-empty result therefore always delivers its first row, and a cancel raised
			// inside a callback stops the loop before the next row.
			if (crs.moveToFirst()) {
				do {
					final String json = crs.getString(0);
					try {
						final Node n = NodeJson.loadFromJson(json);
						callbacker.call(n);
					} catch (final Exception e) {
						// ignore
					}
				} while (crs.moveToNext() && !cancelable.isCanceled());
			}
			crs.close();
		} catch (final RemoteException e) {
			// ignore
		}
	}

	// loadSimpleNodeList
	// /////////////////////////////////////////////////////////////////////////
	static public void loadSimpleNodeList(final XMainData mainData,
			final Page page, final ISimpleNodeCallbacker callbacker,
			final ICancelable cancelable) {
		// Forwards with includeRemoved false into the simple-node variant.
		loadSimpleNodeList(mainData, page, false, callbacker, cancelable);
	}

	// loadSimpleNodeList
	// /////////////////////////////////////////////////////////////////////////
	static public void loadSimpleNodeList(final XMainData mainData,
			final Page page, final boolean includeRemoved,
			final    ISimpleNodeCallbacker callbacker,
			final ICancelable cancelable) {
		final String[] projection = DataUtils.JSON_ARRAY;
		final String selection;
		{
			final StringBuffer sbuf = new StringBuffer();
			sbuf.append("xxxUuid=? and ");
			sbuf.append("dataType").append("=")
					.append(2);// node
			if (!includeRemoved) {
				sbuf.append(" and ");
				sbuf.append("removed=0");
			}
			selection = sbuf.toString();
		}
		final String[] selectionArgs = DataUtils.createStringArray(page
				.getUuid());
		try {
			final ContentProviderClient client = DataUtils
					.getContentProviderClient(mainData);
			final Cursor crs = client.query(mainData.getUri(), projection,
					selection, selectionArgs, null);
			// There is no per-row catch here. A parse or callback exception ends the loop and
			// propagates to the caller, since only RemoteException is caught, but the finally
			// block still closes the cursor first.
			try {
				if (crs.moveToFirst()) {
					do {
						final String json = crs.getString(0);
						callbacker.call(SimpleNodeJson.loadFromJson(json));
					} while (crs.moveToNext() && !cancelable.isCanceled());
				}
			} finally {
				crs.close();
			}
		} catch (final RemoteException e) {
			// ignore
		}
	}

}
