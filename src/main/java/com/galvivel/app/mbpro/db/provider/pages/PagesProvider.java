/*
 * Serves the "xpages" table of the shared MainData database through content URIs under AUTHORITY.
 * onCreate maps the table URI to PAGES and the table URI plus a numeric segment to PAGES_ID.
 * query, update and delete then fold that id into the SQL selection through appendRowId, while
 * insert accepts only the table URI. Each write notifies the ContentResolver, and query registers
 * its cursor on the requested URI, so observers of that URI learn of later changes.
 */
package com.galvivel.app.mbpro.db.provider.pages;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivel.app.mbpro.db.MainData;

public class PagesProvider extends BaseContentProvider {
	private static String TABLE_NAME = "xpages";
	public static String AUTHORITY = "com.galvivel.app.mbpro.db.provider.pages";

	public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ TABLE_NAME);
	private static final int PAGES = 1;
	private static final int PAGES_ID = 2;

	private MainData pages;
	private UriMatcher uriMatcher;

	@Override
	protected final String getAuthority() {
		return AUTHORITY;
	}

	@Override
	protected final Uri getContentUri() {
		return CONTENT_URI;
	}

	@Override
	public final boolean onCreate() {
		// Any URI not registered below matches NO_MATCH, which getType, insert, update and delete
		// reject with IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(getAuthority(), TABLE_NAME, PAGES);
		uriMatcher.addURI(getAuthority(), TABLE_NAME + "/#", PAGES_ID);
		pages = MainData.getInstance(getContext());
		return true;
	}

	@Override
	public final Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		String _selection = selection;
		if (uriMatcher.match(uri) == PAGES_ID) {
			_selection = appendRowId(selection,
					Long.parseLong(uri.getPathSegments().get(1)));
		}
		Cursor c = pages
				.getReadableDatabase()
				.query(TABLE_NAME, projection, _selection, selectionArgs, null,
						null, sortOrder);
		// Ties the cursor to the requested URI, so notifyChange on that URI from insert, update or
		// delete reaches the cursor's observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public final String getType(final Uri uri) {
		switch (uriMatcher.match(uri)) {
		case PAGES:
			return getContentType();
		case PAGES_ID:
			return getContentItemType();
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public final Uri insert(final Uri uri, final ContentValues values) {
		SQLiteDatabase db = pages.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case PAGES:
			long id = db.insertOrThrow(TABLE_NAME, null, values);
			// The new row's URI, not the table URI, is the one notified and returned.
			if (id != -1) {
				Uri resultUri = ContentUris.withAppendedId(getContentUri(), id);
				getContext().getContentResolver().notifyChange(resultUri, null);
				return resultUri;
			}
			return null;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public final int delete(final Uri uri, final String selection,
			final String[] selectionArgs) {
		SQLiteDatabase db = pages.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case PAGES:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case PAGES_ID:
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(TABLE_NAME, appendRowId(selection, id),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies the URI as given, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public final int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		SQLiteDatabase db = pages.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case PAGES:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case PAGES_ID:
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(TABLE_NAME, values, appendRowId(selection, id),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Builds a row filter that keeps any caller selection: id 5 with "title=?" gives "_id=5 AND
	 * (title=?)", and a null or empty selection gives just "_id=5". The parentheses keep an OR in
	 * the caller's clause from bypassing the id test.
	 */
	private String appendRowId(final String selection, final long id) {
		return "_id"
				+ "="
				+ id
				+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')'
						: "");
	}
}
