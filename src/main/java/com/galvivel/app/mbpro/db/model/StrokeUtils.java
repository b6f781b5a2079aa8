/*
 * Carries the provider work behind Stroke's static methods: changing removal state, listing a
 * node's ungrouped strokes and loading one stroke by uuid. Every read takes the json column and
 * rebuilds the stroke with StrokeJson. Removal changes are written back through Stroke.save, which
 * picks update or insert.
 */
package com.galvivel.app.mbpro.db.model;

import android.database.Cursor;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.util.List;

class StrokeUtils {
	
	/**
	 * The flag is inverted here: makeRemovedTrue passes false and makeRemovedFalse passes true.
	 */
	static void makeRemovedTrue(final XMainData db,final String[] uuids){makeRemovedFalseOrTrue(db,uuids,false);}
	static void makeRemovedFalse(final XMainData db,final String[] uuids){makeRemovedFalseOrTrue(db,uuids,true);}

	static void makeRemovedTrue(final XMainData db,final List<String> uuids){makeRemovedFalseOrTrue(db,uuids.toArray(new String[0]),false);};
	static void makeRemovedFalse(final XMainData db,final List<String> uuids){makeRemovedFalseOrTrue(db,uuids.toArray(new String[0]),true);};

	/**
	 * When falseFlag is true the strokes are restored; when false they are removed. All changed
	 * strokes share one timestamp. A uuid that loads no stroke is skipped.
	 */
	private static void makeRemovedFalseOrTrue(final XMainData db,final String[] uuids,final boolean falseFlag){
		final int len=uuids.length;
		if(len==0){return;}
		long now = DataUtils.getNow();
		for(String uuid:uuids){
			final Stroke stroke=load(db,uuid);
			if(stroke==null){continue;}
			boolean updateFlag=false;
			if(falseFlag){
				// Restoring skips strokes already marked doubleRemoved, so their stored removed
				// value stays 2.
				if(stroke.isDoubleRemoved()){
					/*既に削除してあるので更新しない*/
					updateFlag=false;
				}else{
					stroke.setRemoved(false);
					updateFlag=true;
				}
			}else{
				// Removing a stroke that is already removed also sets doubleRemoved: a stroke
				// stored with removed 1 is saved with 2, while one stored with 0 is saved with 1.
				if(stroke.isRemoved()){
					/*すでに削除済なので復活永遠ない*/
					stroke.setDoubleRemoved(true);		
				}else{
					/*ふつう*/
				}
				stroke.setRemoved(true);
				updateFlag=true;
			}
			if(updateFlag){
				stroke.setUpdateTime(now);
				stroke.save(db);
			}
		}
	}
	
	static void loadStrokeList(final XMainData dbHelper,final Node node,final IStrokeCallbacker callback){
		loadStrokeList(dbHelper,node,false,callback);
	}
	static void loadStrokeList(final XMainData dbHelper,final Node node,boolean withRemovedData,final IStrokeCallbacker callback){
		final String[] columns=DataUtils.JSON_ARRAY;
		StringBuffer sb=new StringBuffer();
		// Matches strokes whose xxxUuid is the node's uuid and that are not in a group; the node
		// must not be null.
		sb.append("xxxUuid").append("=?");
		sb.append(" and ");
		sb.append("dataType").append("=").append(0);
		sb.append(" and ");
		sb.append("inGroup").append("=0");
		if(!withRemovedData){
			/*削除されたデータを含めない場合*/
			sb.append(" and ");
			sb.append("removed").append("=0");
		}

		final String selection=sb.toString();
		final String[] selectionArgs={node.getUuid()};
		final String sortOrder=null;
		try{
			final Cursor cursor=DataUtils.getContentProviderClient(dbHelper).query(dbHelper.getUri(), columns, selection, selectionArgs,sortOrder);
			if(cursor.moveToFirst()){
				do{
					final String json=cursor.getString(0);
					// A row whose JSON fails to parse is skipped, and the remaining rows still
					// reach the callback.
					try{
						Stroke stroke=StrokeJson.loadFromJson(json);
						callback.call(stroke);
					}catch(Exception e){
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch(RemoteException e){
			e.printStackTrace();
		}
	}
	
	static Stroke load(final XMainData db,final String uuid){
		final String[] columns=DataUtils.JSON_ARRAY;
		final String selection="uuid=?";
		final String[] selectionArgs={uuid};
		
		Stroke stroke=null;
		try{
			
			// Only the first matching row is read; any exception, including a JSON parse failure,
			// leads to a null result.
			final Cursor cursor=DataUtils.getContentProviderClient(db).query(db.getUri(), columns, selection, selectionArgs,null);
	
			try{
				if(cursor.moveToFirst()){
					String json=cursor.getString(0);
					stroke=StrokeJson.loadFromJson(json);
				}
			}finally{
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return stroke;
	}
}
