/*
 * Holds a rectangle-shaped item that cannot change after it is built: the factory takes a centre
 * point and a size, and the constructor turns them into an axis-aligned RectF. The update time and
 * removed flag are fixed at construction, and getDataType reports 2.
 */
package com.galvivel.app.mbpro.db.model;

import android.graphics.RectF;

public class SimpleNode extends Data{
	private final RectF bounds;
	private final long updateTime;
	private final boolean removed;
	public final RectF getBounds(){return bounds;}
	@Override
	public final long getUpdateTime() {return updateTime;}
	@Override
	public final boolean isRemoved() {return removed;}
	@Override
	public final void setUpdateTime(long updateTime) {}
	@Override
	public final void setRemoved(boolean b) {}
	private SimpleNode(String uuid,float cx,float cy,float width,float height,long updateTime,boolean removed){
		super();
		setUuid(uuid);
		// Half-extents around the centre: cx=10, cy=20, width=4 and height=6 give bounds left 8,
		// top 17, right 12 and bottom 23.
		final float w=width/2.0f;
		final float h=height/2.0f;
		bounds=new RectF(cx-w,cy-h,cx+w,cy+h);
		this.updateTime=updateTime;
		this.removed=removed;
	}
	public static final SimpleNode getInstance(String uuid,float cx,float cy,float width,float height,long updateTime,boolean removed){
		return new SimpleNode(uuid,cx,cy,width,height,updateTime,removed);
	}
	@Override
	public int getDataType() {return 2;}
}
