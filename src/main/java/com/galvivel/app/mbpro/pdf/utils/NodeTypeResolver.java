/*
 * Decides whether a node lies left or right of a base node by comparing the horizontal centres of
 * their bounds; vertical position plays no part.
 */
package com.galvivel.app.mbpro.pdf.utils;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XNode;

public class NodeTypeResolver {
	public static int TYPE_LEFT = 0;
	public static int TYPE_RIGHT = 1;

	public static boolean isTypeLeft(XNode baseNode, XNode thisNode) {
		int type = getType(baseNode, thisNode);
		if (type == TYPE_LEFT) {
			return true;
		}
		return false;
	}

	public static boolean isTypeRight(XNode baseNode, XNode thisNode) {
		return !isTypeLeft(baseNode, thisNode);
	}

	public static int getType(XNode baseNode, XNode thisNode) {
		PointF baseNodeCp = calcCenterPoint(baseNode);
		PointF thisNodeCp = calcCenterPoint(thisNode);

		// A node whose centre x equals the base's counts as left, which is why isTypeRight can
		// simply negate isTypeLeft; a base centre of 50 and a node centre of 50 give TYPE_LEFT.
		if (baseNodeCp.x < thisNodeCp.x) {
			return TYPE_RIGHT;
		} else {
			return TYPE_LEFT;
		}
	}

	public static PointF calcCenterPoint(XNode node) {
		return calcCenterPoint(node.getBounds());
	}

	public static PointF calcCenterPoint(MRect r) {
		// Midpoint of the rectangle, so bounds with left 10 and right 30 give x 20.
		float x = (r.left + r.right) / 2f;
		float y = (r.top + r.bottom) / 2f;
		return new PointF(x, y);
	}
}
