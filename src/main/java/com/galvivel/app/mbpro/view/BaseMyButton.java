/*
 * Button with a transparent background that lazily builds enabled-colour fill and stroke paints
 * for subclasses to draw with, and ignores press feedback while its parent view is pressed.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.galvivel.app.mbpro.icon.IconColorRes;
import com.galvivel.app.mbpro.painter.CellPaintFactory;

class BaseMyButton extends AppCompatButton {

	protected final int ENABLED_COLOR = IconColorRes.ENABLED_COLOR;
	protected final int DISABLED_COLOR = IconColorRes.DISABLED_COLOR;

	public BaseMyButton(Context context, AttributeSet attrs) {
		super(context,attrs);
		setBackground(new ColorDrawable(Color.TRANSPARENT));
	}


	private Paint _paintAsFill;

	protected final Paint getPaintAsFill() {
		// Starts from the factory's default stroke paint and changes only style and colour. It is
		// created once and reused, so changes made by callers persist across draws.
		if (this._paintAsFill == null) {
			this._paintAsFill = CellPaintFactory.createDefaultStrokePaint();
			this._paintAsFill.setStyle(Paint.Style.FILL);
			this._paintAsFill.setColor(ENABLED_COLOR);
		}
		return this._paintAsFill;
	}

	private Paint _paintAsStroke;

	protected final Paint getPaintAsStroke() {
		if (this._paintAsStroke == null) {
			this._paintAsStroke = CellPaintFactory.createDefaultStrokePaint();
			this._paintAsStroke.setStyle(Paint.Style.STROKE);
			this._paintAsStroke.setColor(ENABLED_COLOR);
		}
		return this._paintAsStroke;
	}


	// don't show the pressed state when the parent view is already pressed
	@Override
	public void setPressed(boolean pressed) {
		// Only a press is blocked; un-pressing always goes through, so the button can still leave
		// the pressed state.
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed())
			return;
		super.setPressed(pressed);
	}
}
