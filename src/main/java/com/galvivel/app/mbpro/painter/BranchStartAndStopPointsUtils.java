/*
 * Finds branch end points in device coordinates for a node cell and its parent, and decides
 * whether they are too close. getStartAndStopPoints wraps both cells in DummyNodeCell and asks
 * BranchUtilsCore9 for the points. It returns null for a missing parent, an invalid cell or a
 * NodeCellNotFoundException. Both isTooNear overloads treat any null as too near.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

public class BranchStartAndStopPointsUtils {

	public static StartAndStopPoints getStartAndStopPoints(
			final ICanvasMatrix canvasMatrix, final INodeCell tendNodeCell) {

		try {
			final INodeCell parentTendNodeCell = tendNodeCell
					.getParentNodeCell();

			if (null == parentTendNodeCell) {
				return null;
			}

			return BranchUtilsCore9
					.createStartAndStopPoints(canvasMatrix,
							DummyNodeCell.getInstance(tendNodeCell),
							DummyNodeCell.getInstance(parentTendNodeCell));
		} catch (final NodeCellNotFoundException e) {

		}
		return null;
	}

	/**
	 * Returns whether the distance is too near.
	 * 
	 * @param tendNodeCell
	 * @return
	 */
	public static boolean isTooNear(final ICanvasMatrix canvasMatrix,
			final INodeCell tendNodeCell) {

		final StartAndStopPoints startAndStopPoints = getStartAndStopPoints(
				canvasMatrix, tendNodeCell);
		if (null == startAndStopPoints) {
			// No points, whether from no parent, an invalid cell or a failed lookup, counts as too
			// near.
			return true;
		}

		return BranchStartAndStopPointsUtils.isTooNear(canvasMatrix,
				startAndStopPoints.getStartPoint(),
				startAndStopPoints.getStopPoint());
	}

	/**
	 * Returns whether points are near.
	 * 
	 * @param startPoint
	 * @param stopPoint
	 * @return
	 */
	public static boolean isTooNear(final ICanvasMatrix canvasMatrix,
			final PointF startPoint, final PointF stopPoint) {
		if (null == startPoint) {
			return true;

		}
		if (null == stopPoint) {
			return true;
		}
		final double distance = Math.sqrt(Math.pow(
				stopPoint.x - startPoint.x, 2)
				+ Math.pow(stopPoint.y - startPoint.y, 2));
		// The limit grows with zoom. Example: with handle width w and scale 2, points closer than
		// 6w device units are too near.
		return distance < MRes.NODE_SW_HANDLE_WIDTH * 3.0f * canvasMatrix.getScale();
	}

}
