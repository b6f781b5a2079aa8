/*
 * Models one stroke as a color, a width and a list of points, and maps it to rows of the strokes
 * table, storing the points as a JSON text column. Factory methods give each new stroke a fresh
 * uuid and the current time. save() picks update or insert by whether a row already exists, and
 * load() rebuilds a Stroke from a row by uuid. The batch loaders first fetch a uuid list and then
 * load each uuid with its own query. The inGroup and removed booleans travel as 0/1 integers in
 * both directions.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

public class Stroke extends StrokeOrGroup{
	
	private int             color;
	private float           width;
	/**
	 * Starts empty rather than null, so toJson and the bounds helpers can iterate a fresh stroke.
	 * setPointList stores the caller's list itself, so later edits to that list change this
	 * stroke.
	 */
	private List<PointF>    pointList = new ArrayList<PointF>();
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public List<PointF> getPointList() {
		return pointList;
	}

	public void setPointList(List<PointF> pointList) {
		this.pointList = pointList;
	}
	
	/**
	 * Written into the dataType column only by insert; update never changes it.
	 */
	public final int getDataType(){
		return 0;
	}
	
	/**
	 * The owner uuid starts as "0" until a caller sets it; the other getInstance overloads start
	 * from this one and then overwrite that owner uuid.
	 */
	public static Stroke getInstance(){
		Stroke s = new Stroke();
		s.setUuid(createUuid());
		s.setXxxUuid("0");
		s.setUpdateTime(getNow());
		return s;
	}
	
	/**
	 * Takes the owner uuid from the node, so node must not be null.
	 */
	public static Stroke getInstance(
			Node node,
			int color,
			float width,
			List<PointF> pointList){
		
		return getInstance(node.getUuid(), color, width, pointList);
		
	}
	
	public static Stroke getInstance(
			String xxxUuid,
			int color,
			float width,
			List<PointF> pointList){
		Stroke s = getInstance();
		s.setXxxUuid(xxxUuid);
		s.setColor(color);
		s.setWidth(width);
		s.setPointList(pointList);
		return s;
	}
	
	/**
	 * The copy gets a new uuid but keeps the source's owner, group membership and updateTime. Its
	 * points are new PointF objects, so moving the copy leaves the source untouched. The removed
	 * flag is not copied.
	 */
	public static Stroke createCopy(Stroke stroke){
		Stroke s = getInstance();
		s.setXxxUuid(stroke.getXxxUuid());
		s.setColor(stroke.getColor());
		s.setWidth(stroke.getWidth());
		s.setPointList(copyPointList(stroke.getPointList()));
		s.setInGroup(stroke.isInGroup());
		s.setParentGroupUuid(stroke.getParentGroupUuid());
		s.setUpdateTime(stroke.getUpdateTime());
		return s;
	}
	
	public final Stroke createCopy(){
		return createCopy(this);
	}
	
	
	private static List<PointF> copyPointList(List<PointF> sourcePL){
		List<PointF> pl = new ArrayList<PointF>();
		for(PointF p : sourcePL){
			pl.add(new PointF(p.x, p.y));
		}
		return pl;
	}
	
	/**
	 * Persists immediately, and save() stamps a new updateTime.
	 */
	public final void updateColor(MainData mainData, int color){
		this.color = color;
		this.save(mainData);
	}
	
	/**
	 * Offsets every PointF in place, so any other holder of this same list, such as a PointUtils
	 * built from it, sees the moved points. The stroke is then saved.
	 */
	public final void updateLocationWithDiff(MainData mainData, float xDiff, float yDiff){
		for(PointF p : pointList){
			p.offset(xDiff, yDiff);
		}
		this.save(mainData);
	}
	
	
	private final static String TABLE_NAME = "strokes";
	
	/**
	 * Deletes matching rows by their xxxUuid column, so uuidList holds owner uuids and every
	 * stroke of each listed owner is deleted.
	 */
	public static void makeRemovedForever(MainData mainData, List<String> uuidList){
		StrokeOrGroup.makeRemovedForever(mainData, uuidList, TABLE_NAME);
	}
	
	public static void makeRemovedTrue(MainData mainData, List<String> uuidList){
		makeRemovedFalseOrTrue(mainData, uuidList, false);
	}
	
	public static void makeRemovedFalse(MainData mainData, List<String> uuidList){
		makeRemovedFalseOrTrue(mainData, uuidList, true);
	}
	
	/**
	 * isFalse true writes removed=0 and false writes removed=1, which is why makeRemovedTrue
	 * passes false. The uuids are joined into one where clause, so two uuids give where uuid="a"
	 * or uuid="b". An empty list returns before building a clause that would end in a bare where.
	 */
	private static void makeRemovedFalseOrTrue(MainData mainData, List<String> uuidList, boolean isFalse){
		
		if(uuidList.size() == 0)return;
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("update ").append(TABLE_NAME);
		if(isFalse){
			buf.append(" set removed=" + 0).append(" where");
		}else{
			buf.append(" set removed=" + 1).append(" where");
		}
		
		int pos=0;
		final int size = uuidList.size();
		for(String uuid : uuidList){
			buf.append(" uuid=\"").append(uuid).append("\" ");
			pos++;
			if(pos < size) buf.append(" or ");
		}
		
		SQLiteDatabase db = mainData.getWritableDatabase();
		db.execSQL(buf.toString());
	}
	
	
	
	public static long getRowCount(MainData mainData){
		return DataHelper.getStrokesRowCount(mainData);
	}
	
	public static long getRowCount(MainData mainData, Node node){
		return DataHelper.getStrokesRowCount(mainData, node);
	}
	
	public static boolean exists(MainData mainData, Stroke stroke){
		return DataHelper.strokesExists(mainData, stroke);
	}
	
	public static List<String> getUuidList(MainData mainData){
		return DataHelper.getStrokesUuidList(mainData);
	}
	
	public static List<String> getUuidList(MainData mainData, Node node){
		return DataHelper.getStrokesUuidList(mainData, node);
	}
	
	/**
	 * Calls observer.loaded once per uuid in query order, passing isLast true only for the final
	 * one. With no rows the observer is never called, so it never gets a last signal.
	 */
	public static void load(MainData mainData, StrokeLoadObserver observer){
		
		final List<String> uuidList = Stroke.getUuidList(mainData);
		final int size = uuidList.size();
		int pos = 0;
		
		for(String uuid : uuidList){
			
			final boolean isLast = pos == size - 1;
			
			observer.loaded(Stroke.load(mainData, uuid), isLast);
			
			pos++;
			
		}
		return;
	}
	
	public static void load(MainData mainData, 
							StrokeLoadObserver observer, 
							Node node
							){
		
		final List<String> uuidList = Stroke.getUuidList(mainData, node);
		final int size = uuidList.size();
		int pos = 0;
		
		for(String uuid : uuidList){
			
			final boolean isLast = pos == size - 1;
			
			observer.loaded(Stroke.load(mainData, uuid), isLast);
			
			pos++;
			
		}
		return;
	}
	
	
	public static List<Stroke> loadStrokeList(
			MainData mainData,
			Node node){
		
		final List<Stroke> strokeList = new ArrayList<Stroke>();
		final List<String> uuidList = Stroke.getUuidList(mainData, node);
		
		for(String uuid : uuidList){
			final Stroke stroke = Stroke.load(mainData, uuid);
			strokeList.add(stroke);
		}
		return strokeList;
	}
	
	
	/**
	 * Returns null when no row has this uuid. Columns are read by position, so the select list
	 * order must match the indexes 0 to 7 used below.
	 */
	public static Stroke load(MainData mainData, String uuid){
		
		Stroke s = null;
		
		String sql = "select xxxUuid,color,width,pointList,inGroup,parentGroupUuid,updateTime,removed from "
				+ TABLE_NAME + " where uuid=?";
		SQLiteDatabase db = mainData.getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[]{ String.valueOf(uuid) });
		
		if(c.moveToFirst()){
			// getInstance stamps a fresh uuid and time, and both are overwritten from the row
			// below.
			s = getInstance();
			s.setUuid(uuid);
			s.setXxxUuid(  c.getString(0)  );
			s.setColor(    c.getInt(1)     );
			s.setWidth(    c.getFloat(2)   );
			s.setPointList(toList(c.getString(3))); //3:pointList
			
			//boolean	inGroup;
			if(c.getInt(4) == 0 ){ //4:inGroup
				s.setInGroup(false);
			}else{
				s.setInGroup(true);
			}
			
			s.setParentGroupUuid( c.getString(5) ) ;  //5:parentGroupUuid
			s.setUpdateTime(      c.getLong(6)   ) ;  //6:updateTime
			
			//boolean removed;
			if(c.getInt(7) == 0){   //7:removed
				s.setRemoved(false);
			}else{
				s.setRemoved(true);
			}
		}
		
		c.close();
		
		return s;
		
	}
	
	/**
	 * A null group yields an empty list without a query. Only rows that are not removed and are
	 * marked inGroup=1 for that parent are returned.
	 */
	public static List<String> getStrokeUuidListInGroup(MainData mainData, Group group){
		
		List<String> list = new ArrayList<String>();
		
		if(group == null)return list;
		
		String sql = "select uuid from "
				+ TABLE_NAME
				+ " where removed=0 and inGroup=1 and parentGroupUuid=?";
		SQLiteDatabase db = mainData.getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[]{ String.valueOf(group.getUuid()) });
		
		for(boolean b = c.moveToFirst(); b; b=c.moveToNext()){
			list.add(c.getString(0));
		}
		c.close();
		
		return list;
		
	}
	
	public final void save(MainData mainData){
		
		setUpdateTime(getNow());
		// Existence is checked after the timestamp is set, so both paths write the new updateTime.
		if(DataHelper.strokesExists(mainData, this, true)){
			update(mainData);
		}else{
			insert(mainData);
		}
		
	}
	
	private void update(MainData mainData){
		Stroke.update(mainData, this);
		
	}
	
	private static void update(MainData mainData, Stroke stroke){
		
		ContentValues values =  createContentValues(stroke);
		
		String where = "uuid=?";
		SQLiteDatabase db = mainData.getWritableDatabase();
		db.update(TABLE_NAME, values, where, new String[]{ String.valueOf(stroke.getUuid()) });
	}
	
	private void insert(MainData mainData){
		Stroke.insert(mainData, this);
	}
	
	private static void insert(MainData mainData, Stroke stroke){
		
		ContentValues values =  createContentValues(stroke);
		
		values.put("uuid",       stroke.getUuid()       );
		values.put("dataType",   stroke.getDataType()   );
		
		SQLiteDatabase db = mainData.getWritableDatabase();
		
		// A failed insert, for example a constraint violation, surfaces as an exception to the
		// caller of save instead of a -1 result.
		db.insertOrThrow(TABLE_NAME, null, values);
		
	}
	
	/**
	 * Shared by insert and update. uuid and dataType are left out, so an update never rewrites
	 * them. getParentGroupUuid turns null into an empty string, so that column never receives
	 * null.
	 */
	private static ContentValues createContentValues(Stroke stroke){
		ContentValues values =  new ContentValues();
		
		values.put("xxxUuid",         stroke.getXxxUuid()           );
		values.put("color",           stroke.getColor()             );
		values.put("width",           stroke.getWidth()             );
		values.put("pointList",       toJson(stroke.getPointList()) );
		
		//boolean inGroup
		if(!stroke.isInGroup())values.put("inGroup", 0); //false
		else                   values.put("inGroup", 1);  //true
		
		values.put("parentGroupUuid", stroke.getParentGroupUuid()   );
		values.put("updateTime",      stroke.getUpdateTime()        );
		
		//boolean removed
		if(!stroke.isRemoved()) values.put("removed", 0);
		else                    values.put("removed", 1);
		
		return values;
	}
	
	
	/**
	 * A null column gives an empty list. Otherwise it reads the pointList array that toJson writes
	 * and rebuilds each point from its x and y.
	 */
	private static List<PointF> toList(String str){
		List<PointF> list = new ArrayList<PointF>();
		if(str == null)return list;
		
		JsonObject json = JsonReadUtils.toJsonObject(str);
		
		for(JsonElement e : JsonReadUtils.getJsonArray(json, "pointList")){
			JsonObject o = e.getAsJsonObject();
			final float x = JsonReadUtils.getFloat(o, "x");
			final float y = JsonReadUtils.getFloat(o, "y");
			list.add(new PointF(x, y));
		}
		
		return list;
	}
	
	/**
	 * Builds the JSON by hand: points (1,2) and (3.5,4) become
	 * {"pointList":[{"x":1.0,"y":2.0},{"x":3.5,"y":4.0}]}, and an empty list gives
	 * {"pointList":[]}. A comma is added only between elements, so the array stays valid JSON.
	 */
	public static String toJson(List<PointF> pointList){
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("{");
		{
			buf.append("\"pointList\":[");
			{
				final int sz = pointList.size();
				for(int i=0; i<sz; i++){
					PointF p = pointList.get(i);
					buf.append("{");
					{
						buf.append("\"x\":").append(p.x);
						buf.append(",");
						buf.append("\"y\":").append(p.y);
					}
					buf.append("}");
					
					if(i<sz-1){
						buf.append(",");
					}
				}
			}
			buf.append("]");
		}
		buf.append("}");
		
		return buf.toString();
		
		
	}
	

}
