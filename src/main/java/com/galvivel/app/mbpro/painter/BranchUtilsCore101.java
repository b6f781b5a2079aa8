/*
 * Picks the two ends of a branch between a tend cell and its parent, in the cells' own bounds
 * coordinates. When the parent's horizontal center is left of the tend cell's, the branch starts
 * at the center of the parent's right plus-bounds and stops at the center of the tend cell's left
 * plus-bounds; otherwise the sides are swapped. A center-type parent starts from the center of its
 * whole bounds.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

class BranchUtilsCore101 {

	/**
	 * <pre>
	 * 				parentCell
	 * 				tendCell
	 * </pre>
	 * 
	 * 
	 * @param tendCell
	 * @param parentCell
	 * @return
	 */
	private static PointF getStartPoint(final DummyNodeCell tendCell,
			final DummyNodeCell parentCell) {

		// Equal centers fall to the else branch, which treats the parent as lying to the right.
		// Example: parent bounds 0..100 and tend bounds 200..300 give 50 < 250, so the branch
		// starts from the parent's right side.
		if (calcCenterPointAX(parentCell) < calcCenterPointAX(tendCell)) {

			if (parentCell.isTypeCenter()) {
				return calcCenterPoint(fixBounds(parentCell));

			} else {
				return calcCenterPoint(fixRight(parentCell));
			}
		} else {
			if (parentCell.isTypeCenter()) {
				return calcCenterPoint(fixBounds(parentCell));

			} else {
				return calcCenterPoint(fixLeft(parentCell));
			}
		}
	}

	/**
	 * Returns the point on the tend cell's side facing the parent cell.
	 * 
	 * @param tendCell
	 * @param parentCell
	 * @return
	 */
	private static PointF getStopPoint(final DummyNodeCell tendCell,
			final DummyNodeCell parentCell) {

		// The parent's type does not change the stop point; both inner branches use the same side
		// of the tend cell.
		if (calcCenterPointAX(parentCell) < calcCenterPointAX(tendCell)) {

			if (parentCell.isTypeCenter()) {

				return calcCenterPoint(fixLeft(tendCell));

			} else {
				return calcCenterPoint(fixLeft(tendCell));
			}
		} else {
			if (parentCell.isTypeCenter()) {
				return calcCenterPoint(fixRight(tendCell));

			} else {
				return calcCenterPoint(fixRight(tendCell));
			}
		}
	}

	/**
	 * @param tendCell
	 * @param parentCell
	 * @return null if either cell is invalid
	 */
	public static StartAndStopPoints createStartAndStopPoints(
			final DummyNodeCell tendCell, final DummyNodeCell parentCell) {
		// A null result means there is nothing to draw; BranchPathGenForNodeEditorBackgroundMap
		// returns without adding to the path when it gets null.
		if (tendCell.isInvalid() || parentCell.isInvalid()) {
			return null;
		}
		return new StartAndStopPoints(getStartPoint(tendCell, parentCell),
				getStopPoint(tendCell, parentCell));
	}

	private static RectF fixBounds(final DummyNodeCell dummyNodeCell) {
		return dummyNodeCell.getBounds();
	}

	private static RectF fixLeft(final DummyNodeCell dummyNodeCell) {
		return dummyNodeCell.getLeftPlusBounds();
	}

	private static RectF fixRight(final DummyNodeCell dummyNodeCell) {
		return dummyNodeCell.getRightPlusBounds();
	}

	private static PointF calcCenterPoint(final RectF b) {
		final float cx = (b.left + b.right) / 2.0f;
		final float cy = (b.top + b.bottom) / 2.0f;
		return new PointF(cx, cy);
	}

	/**
	 * center point(X) of A cell.
	 * 
	 * @param a
	 * @return
	 */
	private static float calcCenterPointAX(final DummyNodeCell a) {
		final RectF a_bounds = a.getBounds();
		final float ax = (a_bounds.left + a_bounds.right) / 2.0f;
		return ax;
	}

}
