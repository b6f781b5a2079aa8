/*
 * Uses the same side choice as BranchUtilsCore101, but each chosen rectangle is shifted by the
 * canvas's object translation and mapped with virtualToDevice, so the start and stop points come
 * out in device coordinates. The side test compares unshifted bound centers. Both cells get the
 * same shift, so the result matches a comparison of the shifted centers.
 * BranchStartAndStopPointsUtils reaches this class through createStartAndStopPoints.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.view.NodeCellHelper;

class BranchUtilsCore9 {

	/**
	 * 
	 * <pre>
	 * 				parentCell
	 * 				tendCell
	 * </pre>
	 * 
	 * @param tendCell
	 * @param parentCell
	 * @return
	 */
	public static PointF getStartPoint(final ICanvasMatrix canvasMatrix,
			final DummyNodeCell tendCell, final DummyNodeCell parentCell) {
		// When the parent's center lies left of the tend cell's, the branch leaves the parent's
		// right side; equal centers use the left side. A center-type parent uses its whole bounds
		// on either side.
		if (calcCenterPointAX(parentCell) < calcCenterPointAX(tendCell)) {

			if (parentCell.isTypeCenter()) {
				return calcCenterPoint(fixBounds(canvasMatrix, parentCell));

			} else {
				return calcCenterPoint(fixRight(canvasMatrix, parentCell));
			}
		} else {
			if (parentCell.isTypeCenter()) {
				return calcCenterPoint(fixBounds(canvasMatrix, parentCell));

			} else {
				return calcCenterPoint(fixLeft(canvasMatrix, parentCell));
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
	public static PointF getStopPoint(final ICanvasMatrix canvasMatrix,
			final DummyNodeCell tendCell, final DummyNodeCell parentCell) {
		// The stop point is on the tend cell's side facing the parent; the parent's type does not
		// change the choice here.
		if (calcCenterPointAX(parentCell) < calcCenterPointAX(tendCell)) {

			if (parentCell.isTypeCenter()) {

				return calcCenterPoint(fixLeft(canvasMatrix, tendCell));

			} else {
				return calcCenterPoint(fixLeft(canvasMatrix, tendCell));
			}
		} else {
			if (parentCell.isTypeCenter()) {
				return calcCenterPoint(fixRight(canvasMatrix, tendCell));

			} else {
				return calcCenterPoint(fixRight(canvasMatrix, tendCell));
			}
		}
	}

	public static StartAndStopPoints createStartAndStopPoints(
			final ICanvasMatrix canvasMatrix,
			final DummyNodeCell tendCell, final DummyNodeCell parentCell) {
		// Invalid cells give null, which callers treat as no branch or as too near.
		if (tendCell.isInvalid() || parentCell.isInvalid()) {
			return null;
		}
		return new StartAndStopPoints(getStartPoint(canvasMatrix,
				tendCell, parentCell), getStopPoint(canvasMatrix,
				tendCell, parentCell));
	}

	/**
	 * The translation is applied through NodeCellHelper.createBounds here, while fixLeft and
	 * fixRight add dx and dy directly.
	 */
	private static RectF fixBounds(final ICanvasMatrix canvasMatrix,
			final DummyNodeCell dummyNodeCell) {
		final RectF bounds = dummyNodeCell.getBounds();
		final RectF srcRectF = NodeCellHelper.createBounds(bounds,
				canvasMatrix.getObjectTranslation());
		return canvasMatrix.virtualToDevice(srcRectF);
	}

	private static RectF fixLeft(final ICanvasMatrix canvasMatrix,
			final DummyNodeCell dummyNodeCell) {
		final ObjectTranslation objectTranslation = canvasMatrix
				.getObjectTranslation();
		final RectF orgSrcRectF = dummyNodeCell.getLeftPlusBounds();
		// Example: left plus-bounds (10,20,30,40) with translation (5,-3) become (15,17,35,37)
		// before the device mapping.
		final RectF srcRectF = new RectF(orgSrcRectF.left
				+ objectTranslation.dx, orgSrcRectF.top + objectTranslation.dy,
				orgSrcRectF.right + objectTranslation.dx, orgSrcRectF.bottom
						+ objectTranslation.dy);
		return canvasMatrix.virtualToDevice(srcRectF);
	}

	private static RectF fixRight(final ICanvasMatrix canvasMatrix,
			final DummyNodeCell dummyNodeCell) {
		final ObjectTranslation objectTranslation = canvasMatrix
				.getObjectTranslation();
		final RectF orgSrcRectF = dummyNodeCell.getRightPlusBounds();
		// Shifts the right plus-bounds by the object translation in the same way fixLeft does, and
		// then maps the result to device coordinates.
		final RectF srcRectF = new RectF(orgSrcRectF.left
				+ objectTranslation.dx, orgSrcRectF.top + objectTranslation.dy,
				orgSrcRectF.right + objectTranslation.dx, orgSrcRectF.bottom
						+ objectTranslation.dy);
		return canvasMatrix.virtualToDevice(srcRectF);
	}

	/**
	 * center point(X) of A cell.
	 * 
	 * @param a
	 * @return
	 */
	private static float calcCenterPointAX(final DummyNodeCell a) {
		// Uses the raw bounds, with no translation or device mapping, so it is only used to
		// compare the two cells.
		final RectF a_bounds = a.getBounds();
		final float ax = (a_bounds.left + a_bounds.right) / 2.0f;
		return ax;
	}

	private static PointF calcCenterPoint(final RectF b) {
		// The end point is the middle of the rectangle that has already been mapped to the device.
		final float cx = (b.left + b.right) / 2.0f;
		final float cy = (b.top + b.bottom) / 2.0f;
		return new PointF(cx, cy);
	}

}
