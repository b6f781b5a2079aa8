/*
 * Builds the branch path from a node cell to its parent in device coordinates for a background
 * map. The public buildPath rejects a null, parentless or invisible cell. It wraps the center
 * cell, the node and the parent in DummyNodeCell and passes them to the private overload. A
 * NodeCellNotFoundException ends the call with nothing added. The private overload underlines the
 * node, adds a cubic branch between BranchUtilsCore101's points, and then transforms dstPath with
 * a matrix from buildMatrix.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

public class BranchPathGenForNodeEditorBackgroundMap {

	public static void buildPath(
			final Path dstPath, final Matrix matrix,
			final ICanvasMatrix canvasMatrix,
			final INodeCell centerNodeCell,

			INodeCell nodeCell) {
		// /////////////////////////////////////////
		// DO NOT CHANGE nodeCell
		// /////////////////////////////////////////
		if (null == nodeCell) {
			return;
		}
		try {

			final INodeCell parentNodeCell = nodeCell.getParentNodeCell();
			if (null == parentNodeCell) {
				return;
			}
			if (!nodeCell.isVisible()) {
				return;
			}
			buildPath(dstPath, matrix, canvasMatrix,
					DummyNodeCell.getInstance(centerNodeCell),

					DummyNodeCell.getInstance(nodeCell),
					DummyNodeCell.getInstance(parentNodeCell));

		} catch (final NodeCellNotFoundException e) {

		}
	}

	private static void buildPath(final Path dstPath, final Matrix matrix,
			final ICanvasMatrix canvasMatrix,
			final DummyNodeCell centerNodeCell,
			final DummyNodeCell tendNodeCell, final DummyNodeCell parentTendNodeCell) {
		// Any invalid wrapped cell ends the call before dstPath or matrix is changed.
		if (centerNodeCell.isInvalid()) {
			return;
		}
		if (tendNodeCell.isInvalid()) {
			return;
		}
		if (parentTendNodeCell.isInvalid()) {
			return;
		}
		final StartAndStopPoints points = BranchUtilsCore101
				.createStartAndStopPoints(tendNodeCell, parentTendNodeCell);
		if (null == points) {
			return;
		}
		{
			// Underlines the node with a horizontal line through the vertical middle of its
			// bounds, from the left edge to the right edge.
			final RectF fixedTendBounds = tendNodeCell.getBounds();
			final float cy = (fixedTendBounds.bottom + fixedTendBounds.top) / 2.0f;
			dstPath.moveTo(fixedTendBounds.left, cy);
			dstPath.lineTo(fixedTendBounds.right, cy);
		}
		{
			BranchPathGenUtils.buildPath(dstPath, points.getStartPoint(),
					points.getStopPoint());
		}

		// matrix is overwritten completely; the caller's matrix only serves as storage.
		buildMatrix(matrix, canvasMatrix, centerNodeCell
				.getBounds());

		// The transform applies to everything in dstPath, including anything the caller put there
		// before this call.
		dstPath.transform(matrix);
	}

	/**
	 * Builds the same order as AbstractXxxCellPainter.getMatrix, but the device offset is reduced
	 * by the scaled center of the center cell. Example: scale 2, device center (100,100), center
	 * bounds centered at (10,20) and no object translation: the point (10,20) maps to (20+100-20,
	 * 40+100-40) = (100,100).
	 */
	private static void buildMatrix(final Matrix matrix,final ICanvasMatrix canvasMatrix, final RectF fixedCenterBounds) {
		// /////////////////////////////////////////////////////
		// center
		// /////////////////////////////////////////////////////
		final float cx0 = (fixedCenterBounds.left + fixedCenterBounds.right) / 2.0f;
		final float cy0 = (fixedCenterBounds.bottom + fixedCenterBounds.top) / 2.0f;

		{
			final float scale = canvasMatrix.getScale();
			final PointF centerPoint = canvasMatrix.getDeviceCenterPoint();
			final ObjectTranslation objectTranslation = canvasMatrix.getObjectTranslation();
			final float[] values = new float[] { 1, 0, centerPoint.x - cx0*scale,
					0, 1, centerPoint.y - cy0*scale,0, 0, 1 };
			matrix.setValues(values);
			matrix.preScale(scale, scale);
			matrix.preTranslate(objectTranslation.dx,
					objectTranslation.dy);
		}
	}

}
