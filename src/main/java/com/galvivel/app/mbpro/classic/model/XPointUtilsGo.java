/*
 * Gives the edges of the box that encloses the bounds of every group in a list. Left and top are
 * the minimum of each group's edge, and right and bottom the maximum. An empty list yields null,
 * because no group ever seeds the result.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class XPointUtilsGo {
	public static Float getLeft(List<Group> groupList) {
		Float ret = null;
		for (Group group : groupList) {
			// For groups whose bounds have left 10 and left 4, the result is 4.
			float left = group.getBounds().left;
			if (ret == null) {
				ret = left;
			} else {
				ret = Math.min(ret, left);
			}
		}
		return ret;
	}

	public static Float getTop(List<Group> groupList) {
		Float ret = null;
		for (Group group : groupList) {
			float top = group.getBounds().top;
			if (ret == null) {
				ret = top;
			} else {
				ret = Math.min(ret, top);
			}
		}
		return ret;
	}

	public static Float getRight(List<Group> groupList) {
		Float ret = null;
		for (Group group : groupList) {
			float right = group.getBounds().right;
			if (ret == null) {
				ret = right;
			} else {
				ret = Math.max(ret, right);
			}
		}
		return ret;
	}

	public static Float getBottom(List<Group> groupList) {
		Float ret = null;
		for (Group group : groupList) {
			float bottom = group.getBounds().bottom;
			if (ret == null) {
				ret = bottom;
			} else {
				ret = Math.max(ret, bottom);
			}
		}
		return ret;
	}
}
