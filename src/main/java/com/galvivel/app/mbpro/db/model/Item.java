/*
 * Maps key-value rows of the SQLite "items" table, grouped by namespace and carrying a removed
 * flag, to Item objects and back. Read paths take a readable database from MainData: counts and
 * key lists run parameterized queries, and list loads fetch the key list first and then run one
 * query per key. Writes go through save, which checks for an existing row (removed ones included)
 * and then updates or inserts, both building column values from createContentValues. Unless
 * showAll is true, queries skip rows whose removed column is nonzero.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.MainData;

import java.util.ArrayList;
import java.util.List;

public
class Item
{
	/**
	 * Mirrors the removed column; a set flag hides the row from the default queries while it stays
	 * in the table.
	 */
	private boolean removed;
	public boolean isRemoved()
	{
		return removed;
	}
	public void setRemoved(boolean removed)
	{
		this.removed = removed;
	}
	private String namespace;

	public String getNamespace()
	{
		return namespace;
	}

	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}

	private String key;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	private String value;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public static
	Item getInstance(final String namespace)
	{
		final Item item = new Item();
		item.setNamespace(namespace);
		return item;
	}
	
	public static
	Item createCopy(final Item item)
	{
		// Copies namespace, key and value only; the copy's removed flag starts false whatever the
		// source holds.
		final Item newItem = getInstance(item.namespace);
		newItem.setKey(item.getKey());
		newItem.setValue(item.getValue());
		return newItem;
	}
	
	public final
	Item createCopy()
	{
		return createCopy(this);
	}
	
// begin-getRowCount
	public static long getRowCount(
			final MainData mainData,
			final String namespace)
	{
		return getRowCount(mainData, namespace, false);
	}
	public static long getRowCount(
			final MainData mainData,
			final String namespace,
			final boolean showAll)
	{
		return getRowCount(mainData.getReadableDatabase(), "items", namespace, showAll);
	}
	
	/**
	 * Only the table name is formatted into the SQL; namespace is a bound argument, and
	 * String.valueOf turns a null namespace into the text "null". Returns 0 when the cursor has no
	 * row.
	 */
	private static long getRowCount(final SQLiteDatabase db, final String tableName, final String namespace, final boolean showAll)
	{
		long cnt = 0L;
		final Cursor c = db.rawQuery(
				showAll
						? String.format("select count(*) from %s where namespace=?", tableName)
						: String.format("select count(*) from %s where namespace=? and removed=0", tableName),
				new String[] { String.valueOf(namespace) });
		if (c.moveToFirst())
		{
			cnt = c.getLong(0);
		}
		c.close();
		return cnt;
	}
//end-getRowCount
	
// begin-getKeyList
	public static List<String> getKeyList(final MainData mainData, final String namespace)
	{
		return getKeyList(mainData, namespace, false);
	}
	public static List<String> getKeyList(final MainData mainData,
			final String namespace,
			final boolean showAll)
	{
		return getKeyList(mainData.getReadableDatabase(), "items", namespace, showAll);
	}

	private static List<String> getKeyList(
			final SQLiteDatabase db,
			final String tableName,
			final String namespace,
			final boolean showAll)
	{
		final List<String> keyList = new ArrayList<String>();
		final Cursor c = db.rawQuery(
				showAll
						? String.format("select key from %s where namespace=? ", tableName)
						: String.format("select key from %s where namespace=? and removed=0", tableName),
				new String[] { String.valueOf(namespace) });
		// Walks every row in cursor order; an empty result gives an empty list, not null.
		for (boolean next = c.moveToFirst(); next; next = c.moveToNext())
		{
			keyList.add(c.getString(0));
		}
		c.close();
		return keyList;
	}

// begin-exists

	public static boolean exists(final MainData mainData, final String namespace, final String key)
	{
		return exists(mainData, namespace, key, false);
	}
	private static boolean exists(final MainData mainData, final Item item, final boolean showAll)
	{
		return exists(mainData, item.namespace, item.key, showAll);
	}
	private static boolean exists(final MainData mainData, final String namespace, final String key, final boolean showAll)
	{
		return exists(mainData.getReadableDatabase(), "items", namespace, key, showAll);
	}


	private static boolean exists(
			final SQLiteDatabase db,
			final String tableName,
			final String namespace,
			final String key,
			final boolean showAll)
	{
		long cnt = 0L;
		final Cursor c = db.rawQuery(
				showAll
						? String.format("select count(*) from %s where namespace=? and key=?", tableName)
						: String.format("select count(*) from %s where namespace=? and key=? and removed=0", tableName),
				new String[] { String.valueOf(namespace), String.valueOf(key) });
		if (c.moveToFirst())
		{
			cnt = c.getLong(0);
		}
		c.close();

		// Any count above zero means present, so duplicate rows for one namespace and key still
		// give true.
		return cnt > 0L;
	}


//end-exists

// begin-load
	public static void load(
			final MainData mainData,
			final ItemLoadObserver ob,
			final String namespace)
	{
		// Uses the default key list, so only non-removed keys are reported; isLast is true only
		// for the final key, and for an empty namespace the observer is never called.
		final List<String> keyList = getKeyList(mainData, namespace);
		final int size = keyList.size();
		for (int i = 0; i < size; i++)
		{
			final String key = keyList.get(i);
			final boolean isLast = (i == size - 1);
			final Item item = Item.load(mainData, namespace, key);
			ob.loaded(item, isLast);
		}
	}

//begin-loadItemList
	public static List<Item> loadItemList(final MainData mainData, final String namespace)
	{
		final List<Item> list = new ArrayList<Item>();
		final List<String> keyList = Item.getKeyList(mainData, namespace);
		final int size = keyList.size();
		for (int i = 0; i < size; i++)
		{
			final String key = keyList.get(i);
			// Each key costs one more query; for example 3 keys mean 4 queries in all.
			final Item item = load(mainData, namespace, key);
			list.add(item);
		}
		return list;
	}

//end-loadItemList

	public static Item load(final MainData mainData, final String namespace, final String key)
	{
		// No removed filter here, so a soft-deleted row still loads with isRemoved true; returns
		// null when no row matches.
		final String select = "select value,removed from items where namespace=? and key=? ";
		Item item = null;
		final Cursor c = mainData.getReadableDatabase().rawQuery(select,
				new String[] { String.valueOf(namespace), String.valueOf(key) });
		if (c.moveToFirst())
		{
			item = Item.getInstance(namespace);
			item.setKey(key);
			item.setValue(c.getString(0));
			final int col1 = c.getInt(1);
			
			// Any nonzero stored value, not just 1, maps to removed.
			if(col1 == 0)
			{
				item.setRemoved(false);
			}else
			{
				item.setRemoved(true);
			}
		}
		c.close();
		return item;
	}

//end-load
	

	/**
	 * Saves a key-value in the namespace.
	 * The key-value will be inserted or update.
	 */
	public final
	void save(final MainData mainData)
	{
		// Checking with showAll true means a soft-deleted row with the same namespace and key is
		// updated in place instead of inserted a second time, so saving with removed false
		// restores it.
		if (exists(mainData, this, true))
		{
			update(mainData);
		}else
		{
			insert(mainData);
		}
	}

//begin-update
	private void update(final MainData mainData)
	{
		update(mainData, this);
	}

	private static void update(final MainData mainData, final Item item)
	{
		final ContentValues values = createContentValues(item);
		final String whereClause = "namespace=? and key=?";

		// Rewrites only value and removed; namespace and key serve as the match condition.
		mainData.getWritableDatabase().update("items", values, whereClause,
				new String[] { String.valueOf(item.namespace), String.valueOf(item.key) });
	}

//end-update
	private static ContentValues createContentValues(final Item item)
	{
		final ContentValues values = new ContentValues();
		values.put("value", item.getValue());
		if(item.removed == false)
		{
			values.put("removed", 0);
		}else
		{
			values.put("removed", 1);
		}
		return values;
	}
	
//begin-insert
	private void insert(final MainData mainData)
	{
		insert(mainData, this);
	}
	
	private static void insert(final MainData mainData, final Item item)
	{
		final ContentValues values = createContentValues(item);
		// Namespace and key are added only on insert, because the update path uses them in its
		// where clause.
		values.put("namespace", item.getNamespace());
		values.put("key", item.getKey());
		// insertOrThrow raises an SQLException when the insert fails instead of returning -1.
		mainData.getWritableDatabase().insertOrThrow("items", null, values);
	}
//end-insert
}
