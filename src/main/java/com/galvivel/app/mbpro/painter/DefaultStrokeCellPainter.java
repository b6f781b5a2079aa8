/*
 * Draws a single stroke cell. It copies the stroke's path, built by a generator tied to the canvas
 * matrix, into a reused Path, maps it through the painter matrix and strokes it with the cell's
 * color and width.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.view.IStrokeCell;

public class DefaultStrokeCellPainter extends AbstractXxxCellPainter implements
		IStrokeCellPainter {

	private final StrokePathGenenerator mStrokePathGenerator;
	private final Paint mPaint;
	
	private final Path mReusePath;
	
	@Override
	public final Paint getPaint(){
		return this.mPaint;
	}

	public DefaultStrokeCellPainter(
			ICanvasMatrix cm
			) {
		super(cm);
		mStrokePathGenerator = new StrokePathGenenerator(cm);
		mPaint = CellPaintFactory.createDefaultStrokePaint();

		mReusePath = new Path();
		
	}

	@Override
	public final void onMyDraw(final Canvas canvas, final IStrokeCell strokeCell,
			float scaleForInk) {

		{
			// The width is multiplied by scaleForInk, so width 4 at scale 0.5 draws 2 pixels.
			mPaint.setStrokeWidth(strokeCell.getWidth() * scaleForInk);
			mPaint.setColor(strokeCell.getColor());
			
			mReusePath.set(strokeCell.getPath(mStrokePathGenerator));
			mReusePath.transform(getMatrix());
			
			canvas.drawPath(mReusePath, mPaint);
		}
	}

}
