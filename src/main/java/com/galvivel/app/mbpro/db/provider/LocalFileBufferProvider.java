/*
 * Exposes the local_files_buf table of the shared MyDbHelper database through a content provider
 * with two URI shapes: the whole table, and a single row by numeric id. Every CRUD method first
 * maps the URI through the UriMatcher built in onCreate and rejects anything else with
 * IllegalArgumentException. For the single-row shape, it folds the id into the caller's selection
 * through appendRowId before running the SQLite call. Insert, update and delete notify the content
 * resolver, so cursors that query registered on a matching URI see the change.
 */
package com.galvivel.app.mbpro.db.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class LocalFileBufferProvider extends ContentProvider {
	/**
	 * Used in the content URIs built below, in both matcher patterns, and as the subtype of both
	 * MIME types from getType.
	 */
	public static String AUTHORITY = "com.galvivel.app.mbpro.db.provider.LocalFileBuffer";
	public static Uri getContentUri() {
		return Uri.parse("content://" + AUTHORITY
				+ "/" + MyDbHelper.LocalFileBufferTable.TABLE_NAME );
	}
	/**
	 * Row URI: id 42 gives .../local_files_buf/42, which matches as LOCAL_FILES_ID; insert returns
	 * this form for the new row.
	 */
	public static Uri getContentUri(long id) {
		return Uri.parse("content://" + AUTHORITY
                + "/" + MyDbHelper.LocalFileBufferTable.TABLE_NAME + "/" + id);
	}
    /**
     * Match codes from uriMatcher; any other URI yields UriMatcher.NO_MATCH (-1).
     */
    private static final int LOCAL_FILES = 1;
    private static final int LOCAL_FILES_ID = 2;

    /**
     * Comes from the synchronized singleton, so this provider and the other providers in the
     * package work on one database file.
     */
    private MyDbHelper myDbHelper;
    private UriMatcher uriMatcher;
	@Override
	public final boolean onCreate() {
		// Only the helper is obtained here; the database is opened on the first
		// getWritableDatabase call in a CRUD method, which is where MyDbHelper's onCreate or
		// onUpgrade runs.
		myDbHelper = MyDbHelper.getInstance(getContext() );

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH );
        uriMatcher.addURI(AUTHORITY, MyDbHelper.LocalFileBufferTable.TABLE_NAME, LOCAL_FILES );
        // The # wildcard matches only a numeric segment, so for a matched row URI, segment 1 holds
        // digits when Long.parseLong reads it.
        uriMatcher.addURI(AUTHORITY, MyDbHelper.LocalFileBufferTable.TABLE_NAME + "/#", LOCAL_FILES_ID );
		return true;
	}
    /**
     * Both URI shapes resolve to the same table; null marks an unmatched URI, and each public
     * method turns that into IllegalArgumentException.
     */
    private String getTableName(Uri uri) {
        if ( (uriMatcher.match(uri) == LOCAL_FILES ) ||
                (uriMatcher.match(uri) == LOCAL_FILES_ID) ) {
            return MyDbHelper.LocalFileBufferTable.TABLE_NAME;
        }
        return null;
    }

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri );
        if ( tableName == null ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, for
        // example a uuid already present under the unique index, or a missing not-null column.
        long id = db.insert(tableName, null, values);
        if ( id != -1 ) {
            Uri ret = getContentUri(id);
            // The notification targets the new row's URI; cursors registered on the table URI also
            // receive it, because setNotificationUri listens to descendants.
            getContext().getContentResolver().notifyChange(ret, null);
            return ret;
        }
        // Null tells the caller nothing was inserted, and no notification is sent.
        return null;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri );
        if ( tableName == null ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if ( uriMatcher.match(uri) == LOCAL_FILES_ID ) {
            // Segment 0 is the table name and segment 1 the id: .../local_files_buf/7 with
            // selection uuid=? becomes _id=7 AND (uuid=?). The id is inlined, not bound, so
            // selectionArgs still line up.
            selection = appendRowId( selection, Long.parseLong(uri.getPathSegments().get(1)) );
        }
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        Cursor c = db.query( tableName,
                projection, selection, selectionArgs,
                null, null, sortOrder );
        // Registering the request URI lets a later notifyChange on it, or on a row beneath it,
        // mark this cursor as changed.
        c.setNotificationUri( getContext().getContentResolver(), uri );
		return c;
	}

	@Override
	public final int delete(Uri uri, String where, String[] whereArgs) {
        String tableName = getTableName(uri);
        if ( tableName == null ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        int count;
        if ( uriMatcher.match(uri) == LOCAL_FILES_ID ) {
            where = appendRowId( where, Long.parseLong(uri.getPathSegments().get(1)) );
        }
        // On the table URI with a null or empty where, this removes every row; the count is what
        // SQLite reports.
        count = db.delete(tableName, where, whereArgs);

        // Fires even when count is 0.
        getContext().getContentResolver().notifyChange( uri, null );

		return count;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String tableName = getTableName(uri);
        if ( tableName == null ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            // No break: this case only narrows where to the row id, then falls through to the
            // shared update under default.
            case LOCAL_FILES_ID:
                String rowId = uri.getPathSegments().get(1);
                where = appendRowId( where, Long.parseLong(rowId) );
            default:
                count = db.update(tableName, values, where, whereArgs);
                break;
        }

        // As in delete, the request URI is notified whether or not any row changed.
        getContext().getContentResolver().notifyChange( uri, null );

        return count;
	}

	@Override
	public final String getType(Uri uri) {
        // Unmatched URIs throw here rather than returning null.
        if (uriMatcher.match(uri) == LOCAL_FILES ) {
            return getContentType( );
        } else if (uriMatcher.match(uri) == LOCAL_FILES_ID ) {
            return getContentItemType( );
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
    /**
     * Gives vnd.android.cursor.dir/<AUTHORITY>; the item variant below differs only in the
     * vnd.android.cursor.item prefix.
     */
    private static String getContentType() {
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + AUTHORITY;
    }
    private static String getContentItemType() {
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + AUTHORITY;
    }

    /**
     * The caller's selection is wrapped in parentheses so an OR inside it cannot escape the id
     * test: _id=3 AND (a OR b), not _id=3 AND a OR b. A null or empty selection yields just _id=3.
     */
    private String appendRowId(String selection, long id) {
        String selectWithId = BaseColumns._ID + "=" + id;

        return TextUtils.isEmpty(selection) ?
                selectWithId : selectWithId + " AND (" + selection + ")";
    }


}
