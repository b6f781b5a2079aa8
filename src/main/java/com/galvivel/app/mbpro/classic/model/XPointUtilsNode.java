/*
 * Gives the edges of the box that encloses the bounds of every node in a list, taking the minimum
 * for left and top and the maximum for right and bottom. Every method passes its result through
 * fix, so an empty list yields 0 instead of null.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class XPointUtilsNode {
	/**
	 * Turns the null left by an empty list into 0, so callers never get null from these Float
	 * methods.
	 */
	private static float fix(Float v) {
		if(v==null)return 0;
		return v;
	}
	
	/**
	 * For nodes whose bounds have left 5 and left -3, this returns -3.
	 */
	public static Float getLeft(List<Node> nodeList) {
		Float ret = null;
		for (Node node : nodeList) {
			float left = node.getBounds().left;
			if (ret == null) {
				ret = left;
			} else {
				ret = Math.min(ret, left);
			}
		}
		return fix(ret);
	}

	public static Float getTop(List<Node> nodeList) {
		Float ret = null;
		for (Node node : nodeList) {
			float top = node.getBounds().top;
			if (ret == null) {
				ret = top;
			} else {
				ret = Math.min(ret, top);
			}
		}
		return fix(ret);
	}

	public static Float getRight(List<Node> nodeList) {
		Float ret = null;
		for (Node node : nodeList) {
			float right = node.getBounds().right;
			if (ret == null) {
				ret = right;
			} else {
				ret = Math.max(ret, right);
			}
		}
		return fix(ret);
	}

	public static Float getBottom(List<Node> nodeList) {
		Float ret = null;
		for (Node node : nodeList) {
			float bottom = node.getBounds().bottom;
			if (ret == null) {
				ret = bottom;
			} else {
				ret = Math.max(ret, bottom);
			}
		}
		return fix(ret);
	}
}
