/*
 * Caches a drawing value plus stroke and group counts for each node, one row per node uuid in the
 * local SQLite table drawing_path_cache, keyed by that uuid. It goes straight to MyDbHelper's
 * database, not through the content provider. save checks whether the key exists and then updates
 * or inserts; the static remove methods delete by one key or by a list of keys.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.provider.MyDbHelper;

import java.util.List;

public class NodeDrawingCache {

	private static String tableName = "drawing_path_cache";

	public NodeDrawingCache() {}
	
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private long strokeCount;

	public long getStrokeCount() {
		return strokeCount;
	}

	public void setStrokeCount(long strokeCount) {
		this.strokeCount = strokeCount;
	}

	private long groupCount;

	public long getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(long groupCount) {
		this.groupCount = groupCount;
	}

	public static NodeDrawingCache getInstance(final String nodeUuid) {
		final NodeDrawingCache t = new NodeDrawingCache();
		t.setKey(nodeUuid);
		return t;
	}

	/**
	 * count(*) always returns one row, so the loop reads it once. String.valueOf turns a null uuid
	 * into the text "null", which the query then matches.
	 */
	public static boolean exists(MyDbHelper myDbHelper, String nodeUuid) {
		final String sql = new StringBuilder()
				.append("select count(*) from " + tableName)
				.append(" where key=?").toString();

		final SQLiteDatabase db = myDbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(nodeUuid) });
		long count = 0;
		if (cursor.moveToFirst()) {
			do {
				count = cursor.getLong(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return count > 0;
	}

	/**
	 * Returns null when no row has the key; otherwise the first row's value and counts, with the
	 * key set to nodeUuid.
	 */
	public static NodeDrawingCache load(MyDbHelper myDbHelper, String nodeUuid) {
		final String sql;
		{
			StringBuffer s = new StringBuffer();
			s.append("select ").append("value").append(",").append("strokeCount").append(",").append("groupCount");
			s.append(" from ").append(tableName).append(" where ");
			s.append("key").append("=?");
			sql = s.toString();
		}
		final SQLiteDatabase db = myDbHelper.getReadableDatabase();
		final Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(nodeUuid) });

		NodeDrawingCache rv = null;
		if (cursor.moveToFirst()) {
			rv = NodeDrawingCache.getInstance(nodeUuid);
			rv.value = cursor.getString(0);
			rv.strokeCount = cursor.getLong(1);
			rv.groupCount = cursor.getLong(2);
		}
		cursor.close();
		return rv;
	}

	// deletes in chunks of 60 keys
	public static final void remove(final MyDbHelper dbHelper, List<String> nodeUuidList) {
		// Each chunk becomes one statement with a placeholder per key; three keys give "DELETE
		// FROM drawing_path_cache WHERE key=? OR key=? OR key=?", and args holds each key at the
		// index of its placeholder.
		new ListSplit(60, new ListSplitObserver() {

			@Override
			public void call(final List<String> it) {
				// Empty chunks are skipped, so no statement is run without a key.
				if (it.size() > 0) {
					final StringBuffer sb = new StringBuffer();
					final Object[] args = new Object[it.size()];
					sb.append("DELETE FROM " + tableName + " WHERE ");
					sb.append("key").append("=?");
					args[0] = String.valueOf(it.get(0));
					for (int i = 1, n = it.size(); i < n; i++) {
						final String a = it.get(i);
						sb.append(" OR ");
						sb.append("key").append("=?");
						args[i] = String.valueOf(a);
					}
					final SQLiteDatabase db = dbHelper.getWritableDatabase();
					db.execSQL(sb.toString(), args);
				}
			}
		}).proc(nodeUuidList);
	}

	/**
	 * Deletes the row for this instance's key and does nothing if no such row exists.
	 */
	public final void remove(final MyDbHelper dbHelper) {
		NodeDrawingCache.remove(dbHelper, this.key);
	}

	/**
	 * The exists check makes this a no-op for an unknown key, at the cost of one extra query for
	 * every delete.
	 */
	public static final void remove(final MyDbHelper dbHelper, String nodeUuid) {
		if (exists(dbHelper, nodeUuid)) {
			final String sql = "delete from " + tableName + " where key=?";
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(sql, new Object[] { String.valueOf(nodeUuid) });
		}
	}

	/**
	 * Writes value and both counts under this instance's key; the key must already be set, for
	 * example through getInstance.
	 */
	public final void save(MyDbHelper dbHelper) {
		if (NodeDrawingCache.exists(dbHelper, this.key)) {
			update(dbHelper);
		} else {
			insert(dbHelper);
		}
	}

	private void update(MyDbHelper dbHelper) {
		NodeDrawingCache.update(dbHelper, this);
	}

	/**
	 * Rewrites value and both counts; the key column is not part of the values, so it stays as is.
	 */
	private static void update(MyDbHelper dbHelper, final NodeDrawingCache t) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final ContentValues cv = createContentValues(t);
		db.update(tableName,
				cv,
				"key=?",
				new String[] { String.valueOf(t.key) }
				);
	}

	private void insert(MyDbHelper dbHelper) {
		NodeDrawingCache.insert(dbHelper, this);
	}

	/**
	 * Only insert adds the key column. insertOrThrow throws SQLException instead of returning -1
	 * when the row cannot be written.
	 */
	private static void insert(MyDbHelper dbHelper, final NodeDrawingCache t) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final ContentValues cv = NodeDrawingCache.createContentValues(t);
		cv.put("key", t.key);
		db.insertOrThrow(tableName, null, cv);
	}

	private static ContentValues createContentValues(final NodeDrawingCache t) {
		final ContentValues cv = new ContentValues();
		cv.put("value", t.value);
		cv.put("strokeCount", t.strokeCount);
		cv.put("groupCount", t.groupCount);
		return cv;
	}
}
