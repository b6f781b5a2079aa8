/*
 * Computes the start and stop points of a temporary connection in device coordinates. The start is
 * the center of the cell bounds for a center-type cell, and otherwise the center of the left or
 * right plus bounds; each rect is shifted by the canvas object translation in virtual space before
 * being mapped to device space. The stop is the passed end point, used as is.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.StartAndStopPoints;

class TmpConnectionObjectUtils {

	/**
	 * @return null if the node cell is invalid
	 */
	public static StartAndStopPoints createStartAndStopPoints(ICanvasMatrix cm,
			DummyNodeCell nodeCell, boolean typeLeft, PointF mEndPoint) {
		if (nodeCell.isInvalid()) {
			return null;
		}
		final PointF start = calcStartPoint(cm, nodeCell, typeLeft);
		// Kept by reference and not converted, so the end point must already be in device
		// coordinates.
		final PointF stop = mEndPoint;
		final StartAndStopPoints stp = new StartAndStopPoints(start, stop);
		return stp;
	}

	static PointF calcStartPoint(ICanvasMatrix cm, DummyNodeCell nodeCell,
			boolean typeLeft) {

		if (nodeCell.isTypeCenter()) {
			return calcCenterPoint(cm, nodeCell.getBounds());
		}
		if (typeLeft) {
			return calcCenterPoint(toRect(cm, nodeCell.getLeftPlusBounds()));
		} else {
			return calcCenterPoint(toRect(cm, nodeCell.getRightPlusBounds()));
		}
	}

	// virtual rect (plus object translation) to device rect
	private static RectF toRect(ICanvasMatrix cm, RectF rect) {
		// Example: left 10 with dx 5 maps virtualToDeviceX(15).
		final ObjectTranslation ot = cm.getObjectTranslation();
		final RectF r = new RectF(
				cm.virtualToDeviceX(rect.left + ot.getDx()),
				cm.virtualToDeviceY(rect.top + ot.getDy()),
				cm.virtualToDeviceX(rect.right + ot.getDx()),
				cm.virtualToDeviceY(rect.bottom + ot.getDy()));
		return r;
	}

	private static PointF calcCenterPoint(ICanvasMatrix cm, RectF rect) {
		return calcCenterPoint(toRect(cm, rect));
	}

	private static PointF calcCenterPoint(RectF rect_device) {
		// Example: left 20 and right 60 give x 40.
		final float x = (rect_device.left + rect_device.right) / 2.f;
		final float y = (rect_device.top + rect_device.bottom) / 2.f;
		return new PointF(x, y);
	}
}
