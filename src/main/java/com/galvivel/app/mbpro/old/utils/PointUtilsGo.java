/*
 * Combines the bounds of several groups into one enclosing box. It takes the minimum of each
 * group's left and top edges and the maximum of each group's right and bottom edges.
 */
package com.galvivel.app.mbpro.old.utils;

import com.galvivel.app.mbpro.old.model.Group;

import java.util.List;

public class PointUtilsGo {
	
	/**
	 * Returns null for an empty list. getBounds is called once per group in each method.
	 */
	public static Float getLeft(List<Group> groupList){
		
		Float l = null;
		
		for(Group g:groupList){
			float left = g.getBounds().left;
			if(l == null){
				l = left;
			}else{
				l = Math.min(l, left);
			}
		}
		
		return l;
	}
	
	public static Float getTop(List<Group> groupList){
		
		Float t = null;
		
		for(Group g:groupList){
			float top = g.getBounds().top;
			if(t == null){
				t = top;
			}else{
				t = Math.min(t, top);
			}
		}
		
		return t;
	}
	
	public static Float getRight(List<Group> groupList){
		
		Float r = null;
		
		for(Group g:groupList){
			float right = g.getBounds().right;
			if(r == null){
				r = right;
			}else{
				r = Math.max(r, right);
			}
		}
		
		return r;
	}
	
	public static Float getBottom(List<Group> groupList){
		
		Float b = null;
		
		for(Group g:groupList){
			float bottom = g.getBounds().bottom;
			if(b == null){
				b = bottom;
			}else{
				b = Math.max(b, bottom);
			}
		}
		
		return b;
	}

}
