/*
 * Draws a pin icon inside the view, inset by 20% of the width, in ENABLED_COLOR when pinned and
 * DISABLED_COLOR otherwise. setPin invalidates the view so a state change is redrawn.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.icon.PinIcon2;

public class PinButton extends BaseMyButton {

	
	
	private final RectF mRectF = new RectF();
	private final Paint mPaint = getPaintAsFill();
	
	private final AbstractIcon icon = new PinIcon2();
	
	private boolean pin;
	public final boolean isPin() {
		return pin;
	}
	public final void setPin(final boolean pin) {
		this.pin = pin;
		this.invalidate();
	}
	public PinButton(final Context context,final AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		
		final int w = this.getWidth();
		final int h = this.getHeight();
		if(w<=0||h<=0)return;
		
		// Padding is taken from the width only and used on both axes. Example: w 100 and h 80 give
		// the rectangle 20,20,80,60.
		final float padding = w*0.2f;
		
		mRectF.set(padding, padding, w-padding, h-padding);		
		
		this.icon.setBounds(mRectF);
		
		
		// Only the icon's first path is drawn.
		final Path path = this.icon.getPathList().get(0);
		
		if( this.isPin() ){
			mPaint.setColor(ENABLED_COLOR);
		}else{
			mPaint.setColor(DISABLED_COLOR);
		}
		
		canvas.drawPath(path, mPaint);
	}	
}
