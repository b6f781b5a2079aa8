/*
 * Reads page records through the pages content provider rather than the database itself: each
 * method builds a projection and selection, queries CONTENT_URI, reads columns by position and
 * closes the cursor. getFirstPageItem chains a query with getPageItem, and addContentObserver lets
 * callers hear about changes under the same URI and its descendants.
 */
package com.galvivel.app.mbpro.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;

import java.util.ArrayList;
import java.util.List;

public class PageItems implements IPageItems {
	private final Context context;
	public PageItems(Context context){
		this.context=context;
	}

	private static String CREATE_TIME="createTime";
	private static String PAGE_UUID="uuid";
	private static String REMOVED="removed";
	private static String UPDATE_TIME="updateTime";
	private static String _ID="_id";
	private static Uri CONTENT_URI=PagesProvider.CONTENT_URI;

	public void addContentObserver(ContentObserver observer) {
		context.getContentResolver().registerContentObserver(
				CONTENT_URI, true, observer);
	}

	@Override
	public boolean exists(String uuid){
		String[] projection={_ID};
		final String where=PAGE_UUID+"=?";
		final String[] whereArgs={uuid};

		ContentResolver cr=context.getContentResolver();
		Cursor cur=cr.query(CONTENT_URI, projection, where, whereArgs, null);
		// moveToFirst is true only when at least one row matched, so the removed flag of the
		// uuid's row is not considered.
		boolean exists=cur.moveToFirst();
		
		cur.close();
		return exists;
	}

	@Override
	public PageItem getFirstPageItem(){

		PageItem pageItem=null;
		
		//projection
		String[] projection={PAGE_UUID};

		//where
		final String where=REMOVED+"=? ";
		final String[] whereArgs={"0"};

		// sortOrder
		final String sortOrder=UPDATE_TIME+" DESC";

		//////////////////////////////////////////////////

		String uuid=null;

		ContentResolver cr=context.getContentResolver();
		Cursor cur=cr.query(CONTENT_URI, projection, where, whereArgs,
				sortOrder);
		if(cur.moveToFirst()){
			// 1st
			uuid=cur.getString(0);
		}
		cur.close();
		
		//////////////////////////////////////////////////
		if(uuid!=null) {
			// A second query by uuid loads the remaining fields; the result stays null when no
			// unremoved page exists.
			pageItem = getPageItem(uuid);
		}
		//////////////////////////////////////////////////
		return pageItem;
	}

	public List<String> getUuidList(){
		// projection
		String[] projection={_ID,PAGE_UUID};

		// Cursor
		ContentResolver cr=context.getContentResolver();
		// No selection, so pages flagged as removed are included too.
		Cursor cur=cr.query(CONTENT_URI, projection, null, null, null);

		List<String> uuidlist=new ArrayList<String>();
		boolean b=cur.moveToFirst();
		while(b){

			String uuid=cur.getString(1); //PAGE_UUID-index

			// add (uuid)
			uuidlist.add(uuid);

			// read a next record
			b=cur.moveToNext();
		}
		cur.close();

		return uuidlist;
	}

	@Override
	public PageItem getPageItem(String uuid){
		return getPageItem(uuid,true);
	}

	@Override
	public PageItem getPageItem(String uuid, boolean realField){
		PageItem resultItem=null;

		String[] projection={_ID,PAGE_UUID,CREATE_TIME,UPDATE_TIME,REMOVED};

		final String nonRemovedWhere=PAGE_UUID+"=? AND "+REMOVED+"=0";
		final String where;
		// realField true matches the uuid alone and can return a removed page with removed set;
		// false adds removed=0, so a flagged page gives null.
		if(realField){
			where=PAGE_UUID+"=?";
		}else{
			where=nonRemovedWhere;
		}
		final String[] whereArgs={uuid};

		ContentResolver cr=context.getContentResolver();
		Cursor cur=cr.query(CONTENT_URI, projection, where, whereArgs, null);

		if(cur.moveToFirst()){
			resultItem=new PageItem(uuid);
			// Indexes 2 to 4 follow the projection order createTime, updateTime, removed; any
			// nonzero removed value counts as removed.
			resultItem.setCreateTime(cur.getLong(2));
			resultItem.setUpdateTime(cur.getLong(3));
			if(cur.getInt(4)==0){
				resultItem.setRemoved(false);
			}else{
				resultItem.setRemoved(true);
			}
		}
		cur.close();
		
		return resultItem;
	}

}
