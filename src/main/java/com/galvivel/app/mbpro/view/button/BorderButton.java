/*
 * Draws the icon and then, while the button is enabled and selected, a black 2.6-wide outline
 * around its bounds.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class BorderButton extends IconButton{
	private final Paint mBorderPaint=new Paint();
	public final void setBorderColor(int color){
		mBorderPaint.setColor(color);
	}
	public BorderButton(){
		mBorderPaint.setStrokeWidth(2.6f);
		mBorderPaint.setColor(Color.BLACK);
		mBorderPaint.setStyle(Paint.Style.STROKE);		
	}
	@Override
	public void onMyDraw(Canvas canvas){
		super.onMyDraw(canvas);
		if(isEnabled() && isSelected()){
			canvas.drawRect(getBounds(),mBorderPaint); 
		}
	}
}
