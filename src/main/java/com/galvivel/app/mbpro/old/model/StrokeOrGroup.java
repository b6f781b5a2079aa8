/*
 * Holds the fields shared by strokes and groups: owner uuid, update time, group membership and
 * parent group. It also provides a bulk delete that concrete classes call with their own table
 * name.
 */
package com.galvivel.app.mbpro.old.model;

import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.MainData;

import java.util.List;

public abstract class StrokeOrGroup extends Data{
	
	private String             _xxxUuid;
	private long               _updateTime;
	private boolean            _inGroup; //Do you belong to a group?
	private String             _parentGroupUuid;
	
	/**
	 * Deletes every row of tableName whose xxxUuid is in the list, joining the uuids with or into
	 * one statement. An empty list returns first, so no statement with a bare where is run.
	 */
	protected static void makeRemovedForever(
			MainData mainData, 
			List<String> uuidList,
			String tableName
			){
		
		final int sz = uuidList.size();
		
		if(sz == 0)return;
		
		StringBuffer buf = new StringBuffer();
		buf.append("delete from ")
		   .append(tableName)
		   .append(" where ");
		
		for(int i=0; i<sz; i++){
			String uuid = uuidList.get(i);
			buf.append("xxxUuid")
			   .append("=\"")
			   .append(uuid)
			   .append("\" ");
			
			if(i < sz - 1){
				buf.append(" or ");
			}
		}
		
		final SQLiteDatabase db = mainData.getWritableDatabase();
		db.execSQL(buf.toString());
	}


	public final String getXxxUuid() {
		return _xxxUuid;
	}


	public final void setXxxUuid(String xxxUuid) {
		_xxxUuid = xxxUuid;
	}
	
	public final long getUpdateTime(){
		return _updateTime;
	}
	
	public final void setUpdateTime(long updateTime){
		this._updateTime = updateTime;
	}



	public final boolean isInGroup() {
		return _inGroup;
	}



	public final void setInGroup(boolean inGroup) {
		_inGroup = inGroup;
	}

	public void setParentGroupUuid(String parentGroupUuid) {
		_parentGroupUuid = parentGroupUuid;
	}

	/**
	 * Replaces a null parent with an empty string on first read and keeps that value, so callers
	 * never get null.
	 */
	public String getParentGroupUuid() {
		if(_parentGroupUuid == null){
			_parentGroupUuid = "";
		}
		return _parentGroupUuid;
	}
	
	

}
