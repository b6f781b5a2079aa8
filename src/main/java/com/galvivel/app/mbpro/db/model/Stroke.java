/*
 * Models one pen stroke as a flat coordinate array plus color, width, parent and group links, and
 * stores it as a row in a content provider reached through XMainData. Factories either create new
 * strokes with fresh ids or rebuild stored ones from their saved values. Edge values and bounds
 * are derived lazily from the points and cached until a move clears them. Writes go through save,
 * which updates an existing row by uuid or inserts a new one with extra identity columns; the
 * stroke itself is serialised into the json column. Queries by parent node or by group read that
 * column back into Stroke objects and hand each one to a callback.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.utils.PointUtils;
import com.galvivel.app.mbpro.utils.PointUtilsForStroke;

import java.util.ArrayList;
import java.util.List;

public class Stroke  extends StrokeOrGroup{
	/**
	 * Passes table number 0, the same value getDataType returns, so only stroke rows under the
	 * listed parents are affected.
	 */
	public static void makeRemovedForever(XMainData dbHelper,List<String> targetUuidList,RemovedForeverType type){
		makeRemovedForever(dbHelper,targetUuidList,type,0);
	}
	public int getColor() {return color;}
	public void setColor(int color) {this.color = color;}
	public float getWidth() {return width;}
	public void setWidth(float width) {this.width = width;}
	
	private int color;
	private float width;
	/**
	 * Coordinates sit in the array as x, y pairs, the layout Matrix.mapPoints reads, and the
	 * constructor keeps the array it is given rather than a copy.
	 */
	private final float[] mPts;
	
	/**
	 * Clears every cached edge and the bounds so the next getter call recomputes them from mPts;
	 * this is needed whenever the points change in place.
	 */
	private void resetLocation(){
		left=null;
		top=null;
		right=null;
		bottom=null;
		_bounds=null;
	}
	
	
	
	private RectF _bounds;
	/**
	 * Built once from the four edge getters, each of which may itself compute and cache its value
	 * from the points.
	 */
	public final RectF getBounds(){
		if(_bounds==null){
			_bounds=new RectF(getLeft(),getTop(),getRight(),getBottom());
		}
		return _bounds;
	}
	private Float left=null;
	public void setLeft(Float f){left=f;}
	/**
	 * A null edge, whether never set or cleared by resetLocation, is computed from the points on
	 * first use and then kept.
	 */
	public final Float getLeft(){
		if(left==null){
			left=PointUtilsForStroke.getLeft(mPts);
		}
		return left;
	}
	private Float top=null;
	public void setTop(Float f){top=f;}
	public final Float getTop(){
		if(top==null){
			top=PointUtilsForStroke.getTop(mPts);
		}
		return top;
	}
	private Float right=null;
	public void setRight(Float f){right=f;}
	public final Float getRight(){
		if(right==null){
			right=PointUtilsForStroke.getRight(mPts);
		}
		return right;
	}
	private Float bottom=null;
	public void setBottom(Float f){bottom=f;}
	public final Float getBottom(){
		if(bottom==null){
			bottom=PointUtilsForStroke.getBottom(mPts);
		}
		return bottom;
	}

	@Override
	public final int getDataType() {return 0;}
	public final float[] getPts(){return mPts;}
	public final void clearPts(){}
	
	public Stroke(float[] pts){
		super();
		mPts=pts;
	}
	public static Stroke getInstance(float[] pts){

		// A new stroke gets a fresh uuid, the parent id "0" and the current time; color and width
		// stay at 0 until they are set.
		Stroke s=new Stroke(pts);
		/*
		 * ここでuuid/xxxUuidをセットする
		 */
		s.setUuid(createUuid());
		s.setXxxUuid("0");
		s.setUpdateTime(DataUtils.getNow());
		return s;
	}
	public static Stroke getInstance(float[] pts,
			String uuid,
			String xxxUuid,
			Boolean inGroup,
			String parentGroupUuid,
			Float width,
			Integer color,
			Float left,Float top,Float right,Float bottom,long updateTime,boolean removed,boolean doubleRemoved
			){
		// Rebuilds a stored stroke without generating a new id. A null width or color leaves that
		// field at 0, and null edges are left to be computed lazily from the points.
		Stroke stroke=new Stroke(pts);
		stroke.setUuid(uuid);
		stroke.setXxxUuid(xxxUuid);
		stroke.setUpdateTime(updateTime);
		stroke.setRemoved(removed);
		stroke.setDoubleRemoved(doubleRemoved);
		stroke.setInGroup(inGroup);
		stroke.setParentGroupUuid(parentGroupUuid);
		if(width!=null){stroke.setWidth(width);}
		if(color!=null){stroke.setColor(color);}
		stroke.setLeft(left);
		stroke.setTop(top);
		stroke.setRight(right);
		stroke.setBottom(bottom);
		return stroke;
	}
	public static Stroke getInstance(final Node node,final int color,final float width,final float[] copyed){
		return getInstance(node.getUuid(),color,width,copyed);
	}
	public static Stroke getInstance(final String parentNodeUUid,final int color,final float width,final float[] copyed){
		// Gives a new stroke, with a fresh uuid and the current time, whose parent is the given
		// node uuid.
		final Stroke stroke=Stroke.getInstance(copyed);
		stroke.setXxxUuid(parentNodeUUid);
		stroke.setColor(color);
		stroke.setWidth(width);
		return stroke;
	}
	
	public static Stroke createCopy(final Stroke targetStroke,float dx,float dy){
		float [] copyPts=PointUtils.copyPts(targetStroke.getPts());
		Matrix m=new Matrix();
		
		// The matrix is a pure translation: with dx=5 and dy=-3, the point (10, 20) becomes (15,
		// 17), and every point in the array shifts by the same amount.
		m.setValues(new float[]{
				1,0,dx,
				0,1,dy,
				0,0,1
		});
		m.mapPoints(copyPts);
		
		final Stroke childStroke=Stroke.createCopy(targetStroke, copyPts);
		return childStroke;
	}

	public static Stroke createCopy(final Stroke targetStroke,float[] pts){
		// The copy gets its own new uuid but takes parent, color, width, group membership and
		// update time from the target; the removed flags are not carried over, so the copy starts
		// as not removed.
		final Stroke copiedStroke=Stroke.getInstance(pts);
		copiedStroke.setXxxUuid(targetStroke.getXxxUuid());
		
		copiedStroke.setColor(targetStroke.getColor());
		copiedStroke.setWidth(targetStroke.getWidth());
		
		copiedStroke.setInGroup(targetStroke.isInGroup());
		copiedStroke.setParentGroupUuid(targetStroke.getParentGroupUuid());
		
		copiedStroke.setUpdateTime(targetStroke.getUpdateTime());
		return copiedStroke;
	}	
	/**
	 * With zero offset, the copy has the same coordinates under a new uuid.
	 */
	public final Stroke createCopy(){return createCopy(this,0,0);}
	
	private static List<PointF> copyPointList(final List<PointF> pointList){
		List<PointF> copy=new ArrayList<PointF>();
		for(PointF p:pointList){
			copy.add(new PointF(p.x,p.y));
		}
		return copy;
	}
	
	
	public final void updateColor(final XMainData db,final int color){
		// The update time is refreshed before saving, so the stored row records the change.
		updateUpdateTime();
		this.color=color;
		save(db);
	}
	public final void updateLocationWithDiff(final XMainData db,final float dx,final float dy){

		updateUpdateTime();
		
		Matrix m=new Matrix();
		
		m.setValues(new float[]{
				1,0,dx,
				0,1,dy,
				0,0,1
		});
		// Shifts the stroke's own points in place. The cached edges then describe the old
		// position, so resetLocation must run before anything reads them again.
		m.mapPoints(mPts);
		
		resetLocation();
		save(db);
	}
	
	
	static void makeRemovedTrue(final XMainData db,final String[] uuids){StrokeUtils.makeRemovedTrue(db, uuids);}
	static void makeRemovedFalse(final XMainData db,final String[] uuids){StrokeUtils.makeRemovedFalse(db, uuids);}

	public static void makeRemovedTrue(final XMainData db,final List<String> uuids){StrokeUtils.makeRemovedTrue(db, uuids);};
	public static void makeRemovedFalse(final XMainData db,final List<String> uuids){StrokeUtils.makeRemovedFalse(db, uuids);};
	
	
	
	
	public static long getRowCount(final XMainData db){return DataHelper.getStrokesRowCount(db);}
	
	public static long getRowCount(final XMainData db,final Node node){return DataHelper.getStrokesRowCount(db,node);}
	
	/**
	 * @param db
	 * @param stroke
	 * @return	true:存在する 	false:存在しない
	 */
	public static boolean exists(final XMainData db,final Stroke stroke){return DataHelper.strokesExists(db,stroke);}
	
	public static List<String> getUuidList(final XMainData db){return DataHelper.getStrokesUuidList(db);}
	
	public static List<String> getUuidList(final XMainData db,final Node node){return getUuidList(db,node,false);}
	
	/**
	 * getUuidList()
	 * @param db
	 * @param node				親
	 * @param withRemovedData	削除されたものを含めるならtrue
	 * @return
	 */
	public static  List<String> getUuidList(final XMainData db,final Node node,final boolean withRemovedData){return DataHelper.getStrokesUuidList(db,node,withRemovedData);}
	
	/**
	 * Loads every stroke uuid that DataHelper returns and reports the strokes one by one. endFlag
	 * is true only for the last one, and an empty list means the observer is never called. A uuid
	 * whose row is missing, or whose JSON fails to parse, reaches the observer as null.
	 */
	public static void load(final XMainData dbHelper,final StrokeLoadObserver observer){
		final List<String> uuidList=getUuidList(dbHelper);
		final int len=uuidList.size();
		for(int i=0;i<len;i++){
			final String uuid=uuidList.get(i);
			final boolean endFlag=(i==len-1);
			final Stroke stroke=load(dbHelper,uuid);
			observer.loaded(stroke, endFlag);

		}
	}
	
	
	
	public static void loadStrokeList(final XMainData dbHelper,final Node node,final IStrokeCallbacker callback){StrokeUtils.loadStrokeList(dbHelper, node, callback);}
	public static void loadStrokeList(final XMainData dbHelper,final Node node,boolean withRemovedData,final IStrokeCallbacker callback){StrokeUtils.loadStrokeList(dbHelper, node, withRemovedData, callback);}
	
	
	public static Stroke load(final XMainData dbHelper,final String uuid){return StrokeUtils.load(dbHelper, uuid);}
	
	public static void eachStrokeUuidListInGroup(final XMainData dbHelper,final Group group,final UuidClosure closure){
		// A null group returns without calling the closure; otherwise removed rows are left out.
		if(group==null){return;}
		eachStrokeUuidListInGroup(dbHelper, group.getUuid(), closure, false);
	}
	public static void eachStrokeUuidListInGroup(final XMainData dbHelper,final String groupUuid,final UuidClosure closure){
		eachStrokeUuidListInGroup(dbHelper, groupUuid, closure, false);
	}
	
	public static void eachStrokeUuidListInGroup(final XMainData dbHelper,final String groupUuid,final UuidClosure closure,final boolean withRemovedData){
		if(groupUuid==null){return;}
		final String[] columns=DataUtils.UUID_ARRAY;
		
		StringBuffer sb=new StringBuffer();
		// The selection becomes parentGroupUuid=? and dataType=0, plus "and removed=0" unless
		// removed rows are wanted; that clause leaves out rows stored with removed 1 or 2.
		sb.append("parentGroupUuid").append("=?").append(" and ");
		sb.append("dataType").append("=").append(0);	//ストロークだけでいい
		if(!withRemovedData){
			/*削除されたデータを含めない場合*/
			sb.append(" and ");
			sb.append("removed").append("=0");
		}
		final String selection=sb.toString();
		final String[] selectionArgs=DataUtils.createStringArray(groupUuid);
		final String sortOrder=null;
			
		try{
			// A RemoteException from the provider is swallowed, so the closure simply receives
			// fewer uuids or none.
			final Cursor cursor=DataUtils.getContentProviderClient(dbHelper).query(dbHelper.getUri(), columns, selection, selectionArgs,sortOrder);
			if(cursor.moveToFirst()){
				do{
					final String uuid=cursor.getString(0);
					closure.call(uuid);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch (RemoteException e) {}
	}
	public static List<String> getStrokeUuidListInGroup(final XMainData dbHelper,final Group group){return getStrokeUuidListInGroup(dbHelper, group,false);}
	
	/**
	 * 
	 * @param dbHelper
	 * @param group 			対象とするグループ
	 * @param withRemovedData	削除されたアイテムも対象とするなら
	 * @return
	 */
	public static List<String> getStrokeUuidListInGroup(final XMainData dbHelper,final Group group,final boolean withRemovedData){
		final List<String> uuidList = new ArrayList<String>();
		// A null group gives an empty list without any query.
		if(group==null){return uuidList;}
		eachStrokeUuidListInGroup(dbHelper, group.getUuid(), new UuidClosure(){
			@Override
			public void call(String uuid) {
				uuidList.add(uuid);
			}
		},withRemovedData);
		return uuidList;
	}
	
	
	/**
	 * The group must not be null, because its uuid is read directly; removed strokes are left out.
	 */
	public static List<Stroke> _loadStrokeListInGroup(final XMainData dbHelper,final Group group){
		final List<Stroke> list=new ArrayList<Stroke>();
		loadStrokeListInGroup(dbHelper, group.getUuid(), new IStrokeCallbacker() {
			@Override
			public void call(Stroke stroke) {
				list.add(stroke);
			}
		});
		return list;
	}
	
	public static void loadStrokeListInGroup(final XMainData db,final String groupUuid,final IStrokeCallbacker callbacker){loadStrokeListInGroup(db,groupUuid,false,callbacker);}
	
	public static void loadStrokeListInGroup(final XMainData db,final String groupUuid,final boolean withRemovedData,final IStrokeCallbacker callbacker){
		if(groupUuid==null){return;}
		// Uses the same selection as eachStrokeUuidListInGroup, but reads the json column and
		// rebuilds each stroke; a row whose JSON fails to parse is skipped without notice.
		final String[] columns=DataUtils.JSON_ARRAY;
		
		StringBuffer sb=new StringBuffer();
		sb.append("parentGroupUuid").append("=?").append(" and ");
		sb.append("dataType").append("=").append(0);	//ストロークだけでいい
		if(!withRemovedData){
			/*削除されたデータを含めない場合*/
			sb.append(" and ");
			sb.append("removed").append("=0");
		}
		final String selection=sb.toString();
		final String[] selectionArgs=DataUtils.createStringArray(groupUuid);
		final String sortOrder=null;
		try{
			final Cursor cursor=DataUtils.getContentProviderClient(db).query(db.getUri(), columns, selection, selectionArgs,sortOrder);
			if(cursor.moveToFirst()){
				do{
					final String json=cursor.getString(0);
					try{
						final Stroke stroke=StrokeJson.loadFromJson(json);
						callbacker.call(stroke);
					}catch(Exception e){
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch (RemoteException e) {
			
		}
	}
	public final void save(final XMainData db){
		// Chooses update or insert by whether DataHelper finds a row for this stroke. Only insert
		// writes the identity columns, so a later update never changes uuid, xxxUuid, status or
		// nodeType.
		if(DataHelper.strokesExists(db,this,true)){
			/*
			 * すでに存在していたらアップデートする
			 */
			update(db);
		}else{
			insert(db);
		}
	}
	
	/**アップデートする getUuid()の部分でアップデートする(指定されたuuidでアップデート)
	 * 
	 */
	private void update(final XMainData db){
		update(db,this);
	}
	private static void update(final XMainData db,final Stroke stroke){
		// Only the row whose uuid matches is changed; if none matches, nothing is written.
		final ContentValues values=createContentValues(stroke);
		final String where = "uuid=?";
		final String[] args = DataUtils.createStringArray(stroke.getUuid());
		try{
			DataUtils.getContentProviderClient(db).update(db.getUri(), values, where, args);
		}catch (RemoteException e) {
			
		}
	}
	
	private void insert(final XMainData db){insert(db,this);}
	
	
	private static void insert(final XMainData db,final Stroke stroke){
		
		final ContentValues values=createContentValues(stroke);
		
		/*
		 * 必須
		 */
		final String page=Stroke.findPageUuid(db, stroke.getXxxUuid());
		final int status=findStatusValue(db, page);
		values.put("status",status);
		values.put("uuid", stroke.getUuid());
		values.put("dataType", stroke.getDataType());
		values.put("xxxUuid", stroke.getXxxUuid());
		/*
		 * ストロークが属する親ノードタイプ
		 */
		values.put("nodeType", 0);
		values.put("parentNodeUuid", "");
		try{
			DataUtils.getContentProviderClient(db).insert(db.getUri(), values);
		}catch(RemoteException e){
		}
	}
	
	
	private static ContentValues createContentValues(final Stroke stroke){
		final ContentValues values=new ContentValues();
		
		/*
		 * jsonに変換
		 */
		try{
			// If serialisation throws, the json column is left out and the other values are still
			// written.
			final String json=StrokeJson.toJson(stroke);
			values.put("json",json);
		}catch(Exception e){
		}
		
		values.put("updateTime",stroke.getUpdateTime());
		if(!stroke.isInGroup()){
			values.put("inGroup",0);
		}else{
			values.put("inGroup",1);
		}
		values.put("parentGroupUuid",stroke.getParentGroupUuid());
		
		// The removed column encodes two flags: not removed gives 0, removed once gives 1, and
		// removed with doubleRemoved set gives 2.
		if(!stroke.isRemoved()){
			/*通常=次は削除しないぞ**False*/
			values.put("removed",0);
		}else{
			/*---------------------------
			 * すでに自分は削除されましたよ
			 * ---------------------------*/
			if(stroke.isDoubleRemoved()){
				/*本当に削除しました*/
				values.put("removed",2);
			}else{
				/*
				 * 次は削除しません
				 */
				values.put("removed",1);
			}
		}
		return values;
	}

	
}
