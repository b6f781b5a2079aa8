/*
 * Holds a drawn stroke's color, width and points, and builds strokes through static factories.
 * Every factory starts from getInstance(), which gives a new uuid and an xxxUuid of "0"; the
 * overloads then put a node's uuid or a given string in its place. createCopy duplicates the
 * stroke's data and group membership under a fresh uuid, with points rebuilt one by one so the two
 * strokes share no MPoint objects.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.ArrayList;
import java.util.List;

public class Stroke extends StrokeOrGroup {
	private int color;
	private float width;
	private List<MPoint> pointList = new ArrayList<MPoint>();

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

	public List<MPoint> getPointList() {
		return pointList;
	}

	public void setPointList(List<MPoint> pointList) {
		this.pointList = pointList;
	}

	public static Stroke getInstance() {
		Stroke st = new Stroke();
		st.setUuid(createUuid());
		st.setXxxUuid("0");
		return st;
	}

	public static Stroke getInstance(Node node, int color, float width, List<MPoint> pointList) {
		return getInstance(node.getUuid(), color, width, pointList);
	}

	public static Stroke getInstance(String xxxUuid, int color, float width, List<MPoint> pointList) {
		Stroke st = getInstance();
		st.setXxxUuid(xxxUuid);
		st.setColor(color);
		st.setWidth(width);
		// The caller's list is stored as is, so later edits to that list show up in the stroke.
		st.setPointList(pointList);
		return st;
	}

	public static Stroke createCopy(Stroke stroke) {
		// The copy gets its own uuid from getInstance(); only xxxUuid, color, width, points and
		// group fields are carried over.
		Stroke st = getInstance();
		st.setXxxUuid(stroke.getXxxUuid());
		st.setColor(stroke.getColor());
		st.setWidth(stroke.getWidth());
		st.setPointList(copyPointList(stroke.getPointList()));
		st.setInGroup(stroke.isInGroup());
		st.setParentGroupUuid(stroke.getParentGroupUuid());
		return st;
	}
	
	public final Stroke createCopy() {
		return createCopy(this);
	}

	private static List<MPoint> copyPointList(List<MPoint> pointList) {
		List<MPoint> pointListCopy = new ArrayList<MPoint>();
		for (MPoint pt : pointList) {
			// Each point is rebuilt from x and y, so moving a point in the copy leaves the source
			// stroke unchanged.
			pointListCopy.add(new MPoint(pt.x, pt.y));
		}
		return pointListCopy;
	}

	@Override
	public int getDataType() {
		return 0;
	}


}
