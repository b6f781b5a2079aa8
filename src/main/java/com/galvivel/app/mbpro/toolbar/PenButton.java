/*
 * A toolbar border button that draws a pen shape filled with the pen's colour, and stores that
 * pen's stroke width and its index from 0 to 2. The icon and the paint are created lazily.
 * setPenColor discards the cached paint so the next draw rebuilds it in the new colour, and size
 * or icon changes recompute the padding.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.AbstractPenIcon;
import com.galvivel.app.mbpro.view.button.icon.PenRegularIcon;

class PenButton extends MyBorderButton {
	
	final int _buttonIndex;
	private Paint _penPaint;
	private Float _penStrokeWidth;
	private int _penColor = Color.BLACK;
	private AbstractIcon _icon;
	
	@Override
	public final void setWidth(float width) {
		super.setWidth(width);
		resetPadding();
	}
	@Override
	public final void setHeight(float height) {
		super.setHeight(height);
		resetPadding();
	}
	
	/**
	 * Any index outside 0–2 yields null; for example, 3 returns null, so callers must check the
	 * result.
	 */
	static PenButton getInstance(int buttonIndex) {
		if (buttonIndex < 0 || buttonIndex >= 3) {
			return null;
		}
		return new PenButton(buttonIndex);
	}

	final int getButtonIndex() {
		return _buttonIndex;
	}	
	
	private PenButton(int buttonIndex) {
		_buttonIndex = buttonIndex;
	}

	final void setPenStrokeWidth(float penStrokeWidth) {
		_penStrokeWidth = penStrokeWidth;
	}

	final Float getPenStrokeWidth() {
		if (_penStrokeWidth == null) {
			// When no width was ever set, 6.0 is stored and returned.
			_penStrokeWidth = 6.0f;
		}
		return _penStrokeWidth;
	}

	final int getPenColor() {
		return _penColor;
	}

	final void setPenColor(int penColor) {
		_penColor = penColor;
		// Drops the cached paint so that getPenPaint rebuilds it with the new colour.
		_penPaint = null;
	}

	final void setIcon(AbstractIcon icon) {
		_icon = icon;
		resetPadding();
	}

	@Override
	public final AbstractIcon getIcon() {
		if (_icon == null) {
			_icon = new PenRegularIcon();
			resetPadding();
		}
		return _icon;
	}

	
	private Paint getPenPaint() {
		if (_penPaint == null) {
			_penPaint = new Paint();
			_penPaint.setAntiAlias(true);
			_penPaint.setStrokeWidth(1.0f);
			_penPaint.setColor(_penColor);
			_penPaint.setStyle(Paint.Style.FILL);
		}
		return _penPaint;
	}
	
	@Override
	public final void onMyDraw(Canvas canvas) {
		super.onMyDraw(canvas);
		// A disabled button skips the pen shape.
		if (isEnabled()) {
			
			// The icon must be an AbstractPenIcon, or this cast throws ClassCastException at draw
			// time.
			AbstractPenIcon i = (AbstractPenIcon) getIcon();
			
			canvas.drawPath(i.getPenPath(), getPenPaint());
		}
	}
}
