/*
 * Serves the thumbnail_cache table, which MyDbHelper adds in its version 1-to-2 step, as a content
 * provider addressed either as the whole table or as one row by numeric id. Each operation matches
 * the URI against the patterns registered in onCreate, throws IllegalArgumentException for
 * anything unmatched, and for a row URI, restricts the caller's filter to that _id before calling
 * SQLite. Insert, update and delete notify the resolver, and query registers its cursor on the
 * request URI so those changes reach it.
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

public class ThumbnailCacheProvider extends ContentProvider {
    /**
     * Appears in the content URIs, the matcher patterns and the MIME subtypes returned by getType.
     */
    public static String AUTHORITY = "com.galvivel.app.mbpro.db.provider.ThumbnailCache";
    public static Uri getContentUri() {
        // The table name is a literal here and in onCreate and getTableName, and it must equal the
        // name MyDbHelper creates.
        return Uri.parse("content://" + AUTHORITY
                + "/" + "thumbnail_cache" );
    }
    /**
     * Row URI: id 12 yields .../thumbnail_cache/12, matched as LOCAL_FILES_ID, and insert returns
     * this form.
     */
    public static Uri getContentUri(long id) {
        return Uri.parse("content://" + AUTHORITY
                + "/" + "thumbnail_cache" + "/" + id);
    }
    /**
     * Match codes for the table URI and the row URI; anything else yields UriMatcher.NO_MATCH
     * (-1).
     */
    private static final int LOCAL_FILES = 1;
    private static final int LOCAL_FILES_ID = 2;

    private MyDbHelper myDbHelper;
    private UriMatcher uriMatcher;
    @Override
    public final boolean onCreate() {
        // Uses the shared helper singleton; the database is opened, and thumbnail_cache created if
        // needed, on the first getWritableDatabase call.
        myDbHelper = MyDbHelper.getInstance(getContext() );

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH );
        uriMatcher.addURI(AUTHORITY, "thumbnail_cache", LOCAL_FILES );
        // # matches digits only, so the id segment of a matched row URI always parses as a long.
        uriMatcher.addURI(AUTHORITY, "thumbnail_cache" + "/#", LOCAL_FILES_ID );
        return true;
    }
    /**
     * Both patterns map to thumbnail_cache; null signals an unknown URI for the callers to reject.
     */
    private String getTableName(Uri uri) {
        if ( (uriMatcher.match(uri) == LOCAL_FILES ) ||
                (uriMatcher.match(uri) == LOCAL_FILES_ID) ) {
            return "thumbnail_cache";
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
        // Yields -1 when SQLite refuses the row, for example a second image for the same uuid, w
        // and h under the unique index, or a missing img blob.
        long id = db.insert(tableName, null, values);
        if ( id != -1 ) {
            Uri ret = getContentUri(id);
            // Observers of the table URI also receive this row notification, because cursor
            // registration covers descendants.
            getContext().getContentResolver().notifyChange(ret, null);
            return ret;
        }
        // Null reports that no row was stored, and nothing is notified.
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri );
        if ( tableName == null ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if ( uriMatcher.match(uri) == LOCAL_FILES_ID ) {
            // Segment 1 is the id: .../thumbnail_cache/3 with selection uuid=? runs as _id=3 AND
            // (uuid=?), with selectionArgs unchanged.
            selection = appendRowId( selection, Long.parseLong(uri.getPathSegments().get(1)) );
        }
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        Cursor c = db.query( tableName,
                projection, selection, selectionArgs,
                null, null, sortOrder );
        // Ties the cursor to the request URI so writes notified on it or on its rows mark the
        // cursor changed.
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
        // On the table URI with no where clause, this clears the whole cache.
        count = db.delete(tableName, where, whereArgs);

        // Sent even when no row was removed.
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
            // No break on purpose: the id filter is added, then control falls into the update
            // under default.
            case LOCAL_FILES_ID:
                String rowId = uri.getPathSegments().get(1);
                where = appendRowId( where, Long.parseLong(rowId) );
            default:
                count = db.update(tableName, values, where, whereArgs);
                break;
        }

        // Notified whatever the row count.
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
     * The dir and item MIME types share the AUTHORITY subtype and differ in prefix only.
     */
    private static String getContentType() {
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + AUTHORITY;
    }
    private static String getContentItemType() {
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + AUTHORITY;
    }

    /**
     * The parentheses keep an OR in the caller's clause bound inside it: _id=8 AND (w=64 OR h=64).
     * A null or empty clause leaves _id=8 alone.
     */
    private String appendRowId(String selection, long id) {
        String selectWithId = BaseColumns._ID + "=" + id;

        return TextUtils.isEmpty(selection) ?
                selectWithId : selectWithId + " AND (" + selection + ")";
    }


}
