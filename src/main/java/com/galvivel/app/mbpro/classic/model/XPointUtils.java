/*
 * Finds the bounding-box edges of points. An instance wraps one point list, either a stroke's or a
 * given one, and the static methods span the points of every stroke in a list. Each method seeds
 * its result with the first value it sees and then keeps the minimum, for left and top, or the
 * maximum, for right and bottom. The result is null when there are no points at all.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class XPointUtils {
	/**
	 * Shared with the stroke or the caller rather than copied, so each call measures the list as
	 * it is at that moment.
	 */
	private final List<MPoint> pointList;

	public static XPointUtils getInstanceFrom(Stroke stroke) {
		return new XPointUtils(stroke.getPointList());
	}

	public static XPointUtils getInstanceFrom(List<MPoint> pointList) {
		return new XPointUtils(pointList);
	}

	private XPointUtils(List<MPoint> pointList) {
		this.pointList = pointList;
	}

	/**
	 * Returns the smallest x. For the points (3,5) and (1,7) it returns 1, and for an empty list
	 * it returns null.
	 */
	public Float getLeft() {
		Float ret = null;
		for (MPoint pt : pointList) {
			if (ret == null) {
				ret = pt.x;
			} else {
				ret = Math.min(ret, pt.x);
			}
		}
		return ret;
	}

	public Float getTop() {
		Float ret = null;
		for (MPoint pt : pointList) {
			if (ret == null) {
				ret = pt.y;
			} else {
				ret = Math.min(ret, pt.y);
			}
		}
		return ret;
	}

	/**
	 * Returns the largest x. For the points (3,5) and (1,7) it returns 3.
	 */
	public Float getRight() {
		Float ret = null;
		for (MPoint pt : pointList) {
			if (ret == null) {
				ret = pt.x;
			} else {
				ret = Math.max(ret, pt.x);
			}
		}
		return ret;
	}

	/**
	 * Returns the largest y. For the points (3,5) and (1,7) it returns 7.
	 */
	public Float getBottom() {
		Float ret = null;
		for (MPoint pt : pointList) {
			if (ret == null) {
				ret = pt.y;
			} else {
				ret = Math.max(ret, pt.y);
			}
		}
		return ret;
	}

	
	// static methods
	public static Float getLeft(List<Stroke> strokeList) {
		// Smallest x over the points of all strokes. A stroke with no points adds nothing, so the
		// result is null only when no stroke has a point.
		Float ret = null;
		for (Stroke stroke : strokeList) {
			for (MPoint pt : stroke.getPointList()) {
				if (ret == null) {
					ret = pt.x;
				} else {
					ret = Math.min(ret, pt.x);
				}
			}
		}
		return ret;
	}

	public static Float getTop(List<Stroke> strokeList) {
		Float ret = null;
		for (Stroke stroke : strokeList) {
			for (MPoint pt : stroke.getPointList()) {
				if (ret == null) {
					ret = pt.y;
				} else {
					ret = Math.min(ret, pt.y);
				}
			}
		}
		return ret;
	}

	public static Float getRight(List<Stroke> strokeList) {
		Float ret = null;
		for (Stroke stroke : strokeList) {
			for (MPoint pt : stroke.getPointList()) {
				if (ret == null) {
					ret = pt.x;
				} else {
					ret = Math.max(ret, pt.x);
				}
			}
		}
		return ret;
	}

	/**
	 * Largest y over all strokes' points. For one stroke at y 2 and y 9 and another at y 4, it
	 * returns 9.
	 */
	public static Float getBottom(List<Stroke> strokeList) {
		Float ret = null;
		for (Stroke stroke : strokeList) {
			for (MPoint pt : stroke.getPointList()) {
				if (ret == null) {
					ret = pt.y;
				} else {
					ret = Math.max(ret, pt.y);
				}
			}
		}
		return ret;
	}

}
