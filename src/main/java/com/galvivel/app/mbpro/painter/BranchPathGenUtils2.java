/*
 * Chooses between the plain branch curve from BranchPathGenUtils and an S-shaped curve bent around
 * the midpoint. Both overloads use the plain curve when the parent is the center type. The
 * INodeCell overload also uses it when there is no parent or the parent lookup throws
 * NodeCellNotFoundException. The other overload draws nothing when the parent is null. In all
 * other cases _buildPath compares the branch slope with the slope between node and parent.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

public class BranchPathGenUtils2 {

	public final static void buildPath(final Path path,
			final PointF startPoint, final PointF stopPoint,
			final INodeCell nodeCell) {
		if (null == startPoint) {
			return;
		}
		if (null == stopPoint) {
			return;
		}
		if (null == nodeCell) {
			return;
		}
		try {

			final INodeCell parentNodeCell = nodeCell.getParentNodeCell();
			if (null == parentNodeCell) {
				BranchPathGenUtils
						.buildPath(path, startPoint, stopPoint);
				return;
			}
			if (parentNodeCell.isTypeCenter()) {
				BranchPathGenUtils.buildPath(path, startPoint,stopPoint);
				return;
			}
			if (null != parentNodeCell) {
				_buildPath(path, startPoint, stopPoint, nodeCell,
						parentNodeCell);
			}

		} catch (final NodeCellNotFoundException e) {
			BranchPathGenUtils.buildPath(path, startPoint, stopPoint);
		}
	}

	public final static void buildPath(final Path path,
			final PointF startPoint, final PointF stopPoint,
			final INodeCellForBranchPathGen nodeCell,
			final INodeCellForBranchPathGen parentNodeCell) {
		if (null == startPoint) {
			return;
		}
		if (null == stopPoint) {
			return;
		}
		if (null == nodeCell) {
			return;
		}
		if (null == parentNodeCell) {
			return;
		}
		if (parentNodeCell.isTypeCenter()) {
			BranchPathGenUtils.buildPath(path, startPoint, stopPoint);
			return;
		}
		if (null != parentNodeCell) {
			_buildPath(path, startPoint, stopPoint, nodeCell, parentNodeCell);
		}
	}

	/**
	 * Draws an S-shaped curve through the middle point when the branch is
	 * steep (slope below -2.2 or above 2.2) or runs against the direction
	 * from the parent node to the node; otherwise draws the normal branch.
	 */
	private static void _buildPath(final Path path, final PointF startPoint,
			final PointF stopPoint, final INodeCellForBranchPathGen nodeCell,
			final INodeCellForBranchPathGen parentNodeCell) {
		{
			// Slope dy/dx of the branch from start to stop. Equal x values give infinity or NaN in
			// float division instead of an exception.
			final float ratio_x_per_y = (stopPoint.y - startPoint.y)
					/ (stopPoint.x - startPoint.x);
			// Slope dy/dx from the parent's position to the node's position.
			final float node_ratio_x_per_y = (nodeCell.getY() - parentNodeCell
					.getY())
					/ (nodeCell.getX() - parentNodeCell.getX());

			// A negative product means the two slopes have opposite signs. Example: branch slope
			// 0.5 with node slope 0.5 gives the plain curve, while branch slope 3 or -0.5 gives
			// the S curve.
			final boolean type3 = ((0.0f > node_ratio_x_per_y
					* ratio_x_per_y)
					|| (ratio_x_per_y < -2.2) || (2.2 < ratio_x_per_y));

			if (type3) {
				{
					final float centerX = (startPoint.x + stopPoint.x) / 2.0f;
					final float centerY = (startPoint.y + stopPoint.y) / 2.0f;
					// Control points are pushed sideways by 40% of the vertical span, toward
					// negative x for left-type nodes. Example: start (0,0), stop (10,100) gives
					// center (5,50) and delta 40. The first half's controls are at x 45 with y 0
					// and 37.5. The second half's controls are at x -35 with y 62.5 and 100.
					float delta = 0.4f * Math.abs(startPoint.y - stopPoint.y);
					if (nodeCell.isTypeLeft()) {
						delta *= -1.0f;
					}

					final float x0 = centerX + delta;
					final float y0 = startPoint.y;
					final float y0_0 = (startPoint.y + centerY) / 2.0f;
					final float y0_1 = (y0_0 + centerY) / 2.0f;

					final float x1 = centerX - delta;
					final float y1 = stopPoint.y;
					final float y1_0 = (stopPoint.y + centerY) / 2.0f;
					final float y1_1 = (y1_0 + centerY) / 2.0f;

					path.moveTo(startPoint.x, startPoint.y);
					path.cubicTo(x0, y0, x0, y0_1, centerX, centerY);
					path.cubicTo(x1, y1_1, x1, y1, stopPoint.x, stopPoint.y);
				}
			} else {
				// TYPE1/TYPE2
				BranchPathGenUtils.buildPath(path,
						startPoint, stopPoint);
			}

		}
	}
}
