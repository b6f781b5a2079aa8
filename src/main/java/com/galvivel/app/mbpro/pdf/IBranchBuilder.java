package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.XNode;

/**
 * Draws the branch under a node and the curve joining it to its parent. Points are in model
 * coordinates.
 */
interface IBranchBuilder {
	void drawLine(PointF v0, PointF v1, float strokeWidth, MColor lineColor,
			MColor bgColor);

	void drawConnectionCurveNormalCase(PointF v0, PointF v1,
			float strokeWidth, MColor lineColor, MColor bgColor);

	void drawConnectionCurveNormalCase(PointF v0, PointF v1,
			float strokeWidth, MColor lineColor, MColor bgColor,
			XNode childNode, XNode parentNode);
}
