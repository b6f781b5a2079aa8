/*
 * Produces branch drawing as text: each call prints statements for a PDF writer object to the
 * PrintWriter instead of drawing. Coordinates are mapped through the Matrix first, and the width
 * is printed as given.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.XNode;

import java.io.PrintWriter;

/**
 * PDF branch builder
 */
public class PdfBranchBuilder implements IBranchBuilder {

	private final PrintWriter pw;
	private final com.galvivel.app.mbpro.pdf.Matrix matrix;
	
	public PdfBranchBuilder(PrintWriter pw, com.galvivel.app.mbpro.pdf.Matrix matrix) {
		this.pw = pw;
		this.matrix = matrix;
	}
	
	@Override
	public final void drawLine(PointF v0, PointF v1, float strokeWidth,
			MColor lineColor, MColor bgColor) {
		final float x0 = matrix.fixX(v0.x);
		final float y0 = matrix.fixY(v0.y);
		final float x1 = matrix.fixX(v1.x);
		final float y1 = matrix.fixY(v1.y);

		// The PDF q and Q operators wrap each shape, so the line width set by w and the stroke
		// color set by RG apply only to that shape.
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		pw.print("mPDFWriter.addRawContent(\"" + strokeWidth + " w\\n\");");
		pw.print("mPDFWriter.addRawContent(\""
				+ lineColor.toRawPdfExpression(bgColor) + " RG\\n\");");
		pw.print("mPDFWriter.moveTo( " + x0 + "," + y0 + " );");
		pw.print("mPDFWriter.lineTo(" + x1 + "," + y1 + ");");
		pw.print("mPDFWriter.closeAsStroke();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
	}
	
	@Override
	public final void drawConnectionCurveNormalCase(PointF v0, PointF v1,
			float strokeWidth, MColor lineColor, MColor bgColor) {
		final float x0 = matrix.fixX(v0.x);
		final float y0 = matrix.fixY(v0.y);
		final float x1 = matrix.fixX(v1.x);
		final float y1 = matrix.fixY(v1.y);
		// Both control points sit at the horizontal midpoint, the first at the start height and
		// the second at the end height, so the curve leaves and arrives level. From (0, 0) to
		// (100, 50) the controls are (50, 0) and (50, 50) before mapping.
		final float x01 = matrix.fixX((v0.x + v1.x) / 2.0f);
		final float y01 = matrix.fixY(v0.y);
		final float x12 = matrix.fixX((v0.x + v1.x) / 2.0f);
		final float y12 = matrix.fixY(v1.y);
		
		pw.print("mPDFWriter.addRawContent(\"q\\n\");");
		pw.print("mPDFWriter.addRawContent(\"" + strokeWidth + " w\\n\");");
		pw.print("mPDFWriter.addRawContent(\""
				+ lineColor.toRawPdfExpression(bgColor) + " RG\\n\");");
		pw.print("mPDFWriter.moveTo( " + x0 + "," + y0 + " );");
		pw.print("mPDFWriter.curveTo( " + x01 + "," + y01 + "," + x12 + "," + y12 + "," + x1 + "," + y1 + " );");
		pw.print("mPDFWriter.closeAsStroke();");
		pw.print("mPDFWriter.addRawContent(\"Q\\n\");");
	}

	/**
	 * Ignores the two nodes and prints the same curve as the shorter overload.
	 */
	@Override
	public final void drawConnectionCurveNormalCase(PointF v0, PointF v1,
			float strokeWidth, MColor lineColor, MColor bgColor,
			final XNode childNode, final XNode parentNode) {
		drawConnectionCurveNormalCase(v0, v1, strokeWidth, lineColor, bgColor);
	}	
}
