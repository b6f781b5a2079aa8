/*
 * Serves the local_files table of the shared MyDbHelper database as a content provider, addressed
 * either as the whole table or as one row by numeric id. Each operation resolves the URI with the
 * UriMatcher from onCreate, throws IllegalArgumentException for anything unmatched, and for a row
 * URI, ANDs the id onto the caller's filter before the SQLite call. Writes notify the content
 * resolver so that cursors returned by query, which register their request URI, observe inserts,
 * updates and deletes.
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

public class LocalFileProvider extends ContentProvider {
	/**
	 * Shared by the content URIs, the matcher patterns and the MIME subtypes that getType returns.
	 */
	public static String AUTHORITY = "com.galvivel.app.mbpro.db.provider.LocalFile";
	/**
	 * Addresses the whole local_files table and matches as LOCAL_FILES.
	 */
	public static Uri getContentUri() {
		return Uri.parse("content://" + AUTHORITY
				+ "/" + MyDbHelper.LocalFileTable.TABLE_NAME );
	}
	/**
	 * Addresses one row: id 5 gives .../local_files/5, matched as LOCAL_FILES_ID, and insert
	 * returns this form.
	 */
	public static Uri getContentUri(long id) {
		return Uri.parse("content://" + AUTHORITY
                + "/" + MyDbHelper.LocalFileTable.TABLE_NAME + "/" + id);
	}
    private static final int LOCAL_FILES = 1;
    private static final int LOCAL_FILES_ID = 2;

    /**
     * The helper is the package-wide singleton, so this table lives in the same database file as
     * the buffer and thumbnail tables.
     */
    private MyDbHelper myDbHelper;
    private UriMatcher uriMatcher;
	@Override
	public final boolean onCreate() {
		// Only the helper is fetched here; table creation or upgrade happens on the first
		// getWritableDatabase call below.
		myDbHelper = MyDbHelper.getInstance(getContext() );

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH );
        uriMatcher.addURI(AUTHORITY, MyDbHelper.LocalFileTable.TABLE_NAME, LOCAL_FILES );
        // Since # accepts only digits, a matched row URI always carries a numeric second segment
        // for Long.parseLong.
        uriMatcher.addURI(AUTHORITY, MyDbHelper.LocalFileTable.TABLE_NAME + "/#", LOCAL_FILES_ID );
		return true;
	}
    /**
     * Null means the URI matched neither pattern; callers convert it into
     * IllegalArgumentException.
     */
    private String getTableName(Uri uri) {
        if ( (uriMatcher.match(uri) == LOCAL_FILES ) ||
                (uriMatcher.match(uri) == LOCAL_FILES_ID) ) {
            return MyDbHelper.LocalFileTable.TABLE_NAME;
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
        // Returns -1 when SQLite rejects the row, such as a duplicate uuid or an omitted not-null
        // column like json or status.
        long id = db.insert(tableName, null, values);
        if ( id != -1 ) {
            Uri ret = getContentUri(id);
            // Notifies the new row's URI; cursors on the table URI hear it too, since cursor
            // notification covers descendants.
            getContext().getContentResolver().notifyChange(ret, null);
            return ret;
        }
        // Null reports a failed insert, and no notification is sent.
        return null;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri );
        if ( tableName == null ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        if ( uriMatcher.match(uri) == LOCAL_FILES_ID ) {
            // With .../local_files/9 and selection removed=0, the query runs with _id=9 AND
            // (removed=0); selectionArgs are untouched because the id is written into the text.
            selection = appendRowId( selection, Long.parseLong(uri.getPathSegments().get(1)) );
        }
        Cursor c = db.query( tableName,
                projection, selection, selectionArgs,
                null, null, sortOrder );
        // Lets notifyChange on this URI or a row under it invalidate the cursor.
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
        // A table URI with no where clause deletes every row in local_files.
        count = db.delete(tableName, where, whereArgs);

        // Sent even when nothing was deleted.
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
            // Deliberate fall-through: the row id is added to where, and execution continues into
            // the update under default.
            case LOCAL_FILES_ID:
                String rowId = uri.getPathSegments().get(1);
                where = appendRowId( where, Long.parseLong(rowId) );
            default:
                count = db.update(tableName, values, where, whereArgs);
                break;
        }

        // The request URI is notified regardless of the count.
        getContext().getContentResolver().notifyChange( uri, null );

        return count;
	}

	@Override
	public final String getType(Uri uri) {
        if (uriMatcher.match(uri) == LOCAL_FILES ) {
            return getContentType( );
        } else if (uriMatcher.match(uri) == LOCAL_FILES_ID ) {
            return getContentItemType( );
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
    /**
     * Directory and item types share the AUTHORITY subtype and differ only in the base prefix.
     */
    private static String getContentType() {
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + AUTHORITY;
    }
    private static String getContentItemType() {
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + AUTHORITY;
    }

    /**
     * Parenthesising the caller's clause keeps its precedence intact: _id=4 AND (x=1 OR y=2). An
     * empty or null clause leaves only _id=4.
     */
    private String appendRowId(String selection, long id) {
        String selectWithId = BaseColumns._ID + "=" + id;

        return TextUtils.isEmpty(selection) ?
                selectWithId : selectWithId + " AND (" + selection + ")";
    }


}
