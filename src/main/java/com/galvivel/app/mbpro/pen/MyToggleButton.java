/*
 * Radio button drawn as a filled square in its pen color, framed by a thin gray border or, when
 * checked, by a thicker black outline four pixels further out. Paints are built lazily and cached,
 * and setPenColor discards the fill paint so the next draw uses the new color.
 */
package com.galvivel.app.mbpro.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MyToggleButton  extends AppCompatRadioButton {
	/**
	 * Shared by every instance: a 6-pixel inset on each side.
	 */
	private static Padding padding = new Padding(6);
	private Integer color;
	private Paint paint;
	public void setPenColor(Integer color) {
		this.color = color;
		// Dropping the cached paint is what makes the new color appear; a redraw still has to be
		// requested separately.
		paint = null;
	}
	public Integer getPenColor() {
		// An unset or null color falls back to black and is stored, so later reads also return
		// black.
		if(color == null) {
			color = Color.BLACK;
		}
		return color;
	}
	/**
	 * Built on first draw from the current pen color and reused until setPenColor clears it.
	 */
	private Paint getMyPaint() {
		if(paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(getPenColor());

			paint.setColor(getPenColor());
			paint.setStrokeCap(Cap.ROUND);
			paint.setStyle(Style.FILL);
		}
		return paint;
	}
	
	private Paint borderPaint;
	private Paint getBorderPaint() {
		if(borderPaint == null) {
			borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderPaint.setStrokeWidth(1);
			borderPaint.setColor(Color.GRAY);

			borderPaint.setStrokeCap(Cap.ROUND);
			borderPaint.setStyle(Style.STROKE);
		}
		return borderPaint;
	}
	
	private Paint selectedBorderPaint;
	private Paint getSelectedBorderPaint() {
		if(selectedBorderPaint == null) {
			selectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			selectedBorderPaint.setColor(Color.BLACK);
			selectedBorderPaint.setStrokeWidth(2);

			selectedBorderPaint.setStrokeCap(Cap.ROUND);
			selectedBorderPaint.setStyle(Style.STROKE);
		}
		return selectedBorderPaint;
	}

	/**
	 * super.onDraw is not called, so only the square and its border are drawn, without the
	 * standard radio indicator or text.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		// These act as the right and bottom edges, not sizes. A 40-pixel-wide button fills x from
		// 6 to 34.
		final float w = getWidth() - padding.right;
		final float h = getHeight() - padding.bottom;
		
		RectF rf = createRectF(
				padding.left,
				padding.top,
				w, 
				h);

		canvas.drawRect(rf, getMyPaint());
		
		if(this.isChecked()) {
			// The checked outline sits 4 pixels beyond the fill on every side, spanning x from 2
			// to 38 on a 40-pixel-wide button.
			rf = createRectF(
					padding.left - 4,
					padding.top - 4,
					w + 4,
					h + 4);	
			canvas.drawRect(rf, getSelectedBorderPaint());
		}
		else {
			// Unchecked buttons get a 1-pixel gray border exactly on the fill's edges.
			rf = createRectF(
					padding.left,
					padding.top,
					w, 
					h);
			canvas.drawRect(rf, this.getBorderPaint());
		}

	    
	}
	
	/**
	 * Takes the four edges, not a width and height.
	 */
	private static RectF createRectF(
			float x0, float y0, float x1, float y1){
		final RectF rf = new RectF();
		rf.left = x0;
		rf.top = y0;
		rf.right = x1;
		rf.bottom = y1;
		return rf;
	}
	
	public MyToggleButton(Context context) {
		super(context);
	}
}
