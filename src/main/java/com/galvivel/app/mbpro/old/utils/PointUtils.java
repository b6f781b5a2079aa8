/*
 * Computes the axis-aligned bounding edges of points. An instance works on one point list; the
 * static methods work across all points of a list of strokes. Each edge is a min or max over x or
 * y, and null means there were no points at all.
 */
package com.galvivel.app.mbpro.old.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.List;

public class PointUtils {
	
	private final List<PointF> pointList;
	
	
	public static PointUtils getInstanceFrom(Stroke stroke){
		return new PointUtils(stroke.getPointList());
	}
	
	public static PointUtils getInstanceFrom(List<PointF> pointList){
		return new PointUtils(pointList);
	}

	
	/**
	 * Keeps the given list itself, so bounds reflect later changes to it, such as those made by
	 * updateLocationWithDiff.
	 */
	private PointUtils(List<PointF> pointList){
		this.pointList = pointList;
	}
	
	
	/**
	 * Returns the smallest x, or null for an empty list. For example, points (2,5) and (-1,3) give
	 * left -1, top 3, right 2 and bottom 5.
	 */
	public Float getLeft(){
		
		Float l = null;
		
		for(PointF p : pointList){
			if(l == null){
				l = p.x;
			}else{
				l = Math.min(l, p.x);
			}
		}
		return l;
	}
	
	public Float getTop(){
		
		Float t = null;
		
		for(PointF p : pointList){
			if(t == null){
				t = p.y;
			}else{
				t = Math.min(t, p.y);
			}
		}

		return t;
	}
	
	public Float getRight(){
		
		Float r = null;
		
		for(PointF p : pointList){
			if(r == null){
				r = p.x;
			}else{
				r = Math.max(r, p.x);
			}
		}
		
		return r;
	}
	
	public Float getBottom(){
		
		Float b = null;
		
		for(PointF p : pointList){
			if(b == null){
				b = p.y;
			}else{
				b = Math.max(b, p.y);
			}
		}

		return b;
	}
	
	
	/**
	 * Scans every point of every stroke to find the edge of their union. Strokes without points
	 * are skipped, and null comes back only when no stroke has any point.
	 */
	public static Float getLeft(List<Stroke> pointList){
		
		Float l = null;
		
		for(Stroke s : pointList){
			for(PointF p : s.getPointList()){
				if(l == null){
					l = p.x;
				}else{
					l = Math.min(l, p.x);
				}
			}
		}
		return l;
	}
	
	public static Float getTop(List<Stroke> pointList){
		
		Float t = null;
		
		for(Stroke s : pointList){
			for(PointF p : s.getPointList()){
				if(t == null){
					t = p.y;
				}else{
					t = Math.min(t, p.y);
				}
			}
		}
		return t;
	}
	
	public static Float getRight(List<Stroke> pointList){
		
		Float r = null;
		
		for(Stroke s : pointList){
			for(PointF p : s.getPointList()){
				if(r == null){
					r = p.x;
				}else{
					r = Math.max(r, p.x);
				}
			}
		}
		return r;
	}
	
	public static Float getBottom(List<Stroke> pointList){
		
		Float b = null;
		
		for(Stroke s : pointList){
			for(PointF p : s.getPointList()){
				if(b == null){
					b = p.y;
				}else{
					b = Math.max(b, p.y);
				}
			}
		}
		return b;
	}

}
