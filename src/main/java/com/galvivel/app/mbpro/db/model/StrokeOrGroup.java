/*
 * Holds the fields strokes share with groups, namely parent id, update time, group membership and
 * a second removal flag. It also supplies static provider helpers used when these items are
 * stored. makeRemovedForever acts on rows through their xxxUuid column, while findPageUuid and
 * findStatusValue chain two uuid lookups to derive the status that a new row inherits.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.List;

abstract  class StrokeOrGroup extends Data implements IStrokeOrGroup{
	private boolean doubleRemoved;
	public boolean isDoubleRemoved() {return doubleRemoved;}
	public void setDoubleRemoved(boolean b) {this.doubleRemoved=b;}
	
	private String xxxUuid;
	@Override
	public String getXxxUuid() {return xxxUuid;}
	@Override
	public void setXxxUuid(String xxxUuid) {this.xxxUuid=xxxUuid;}
	
	private long updateTime;
	@Override
	public long getUpdateTime() {return updateTime;}
	@Override
	public void setUpdateTime(long l) {this.updateTime=l;}

	
	/**
	 * 
	 * "inGroup"
	 */
	private boolean inGroup;
	@Override
	public boolean isInGroup() {return inGroup;}
	public void setInGroup(boolean inGroup) {this.inGroup = inGroup;}

	private String parentGroupUuid;
	@Override
	public void setParentGroupUuid(String uuid){parentGroupUuid=uuid;}
	@Override
	public final String getParentGroupUuid(){
		// Null is replaced by an empty string and stored, so this getter never returns null and
		// the parentGroupUuid column never receives null from it.
		if(parentGroupUuid==null){parentGroupUuid="";}
		return parentGroupUuid;
	}
	
	
	/**
	 * Each listed value is matched against the xxxUuid column, so every row of type tableNum under
	 * that parent is affected. CLOUD_DEPEND_TYPE keeps the rows but sets status 999 and a fresh
	 * update time, CLOUD_FREE_TYPE deletes them, and any other type changes nothing.
	 */
	protected static void makeRemovedForever(final XMainData db,final List<String> targetUuidList,final RemovedForeverType type,final int tableNum){
		final int len=targetUuidList.size();
		if(len==0){return;}
		for(String xxxUuid:targetUuidList){
			if(type==RemovedForeverType.CLOUD_DEPEND_TYPE){
				/*
				 * R.C.:雲が使える
				 */
				ContentValues values=new ContentValues();
				values.put("status",999);
				values.put("updateTime",DataUtils.getNow());
				
				final String where="xxxUuid=? and dataType="+tableNum;
				String[] args = DataUtils.createStringArray(xxxUuid);
				try{
					DataUtils.getContentProviderClient(db).update(db.getUri(), values, where, args);
				}catch(RemoteException e){}
			}else if(type==RemovedForeverType.CLOUD_FREE_TYPE){
				/*
				 * R.C.:雲が使えない
				 * *完全に*削除する
				 */
				final String where="xxxUuid=? and dataType="+tableNum;
				String[] args = DataUtils.createStringArray(xxxUuid);
				try{
					DataUtils.getContentProviderClient(db).delete(db.getUri(), where, args);
				}catch (RemoteException e) {}
			}
		}
	}

	

	
	protected static String findPageUuid(final XMainData db,final String nodeUuid){
		final String[] columns=DataUtils.XXX_UUID_ARRAY;
		final String[] args=DataUtils.createStringArray(nodeUuid);
		try{
			// Returns the xxxUuid of the first row with the given uuid, or null when there is no
			// such row or the provider call fails.
			final Cursor cursor=DataUtils.getContentProviderClient(db).query(db.getUri(), columns, "uuid=?", args,null);
			String result=null;
			if(cursor.moveToFirst()){
				result=cursor.getString(0);
			}
			cursor.close();
			
			return result;
		}catch (RemoteException e) {
			
		}
		return null;
	}
	
	protected static int findStatusValue(final XMainData db,final String page){
		// A null page, which findPageUuid returns when its lookup fails, gives status 0 without a
		// query.
		if(page==null){return 0;}
		final String[] columns=DataUtils.STATUS_ARRAY;
		final String[] args=DataUtils.createStringArray(page);
		try{
			final Cursor cursor=DataUtils.getContentProviderClient(db).query(db.getUri(), columns, "uuid=?",args, null);
			int result=0;
			if(cursor.moveToFirst()){
				result=cursor.getInt(0);
			}
			cursor.close();
			return result;
		}catch (RemoteException e) {
			
		}
		return 0;
	}
}
