/*
 * Draws an info icon inside a button and shows the icon's first path filled while a touch is held
 * and outlined otherwise. onTouchEvent records the pressed flag and redraws. onDraw reads that
 * flag, fits the icon into the inset view area and draws the icon's three paths.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.icon.GetInfoIcon;

import java.util.List;

class GetInfoButton extends BaseMyButton{
	public GetInfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean pressed;
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Only ACTION_DOWN sets the pressed look. ACTION_UP and ACTION_CANCEL clear it, and both branches
		// redraw.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			pressed=true;
			invalidate();
		}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
			pressed=false;
			invalidate();
		}
		return super.onTouchEvent(event);
	}
	
	private AbstractIcon icon;
	/**
	 * The icon is created on the first draw and the same instance is reused afterwards.
	 */
	private AbstractIcon getIcon(){
		if(icon==null){
			icon = new GetInfoIcon();
		}
		return icon;
	}
	private RectF reuseRectF = new RectF();
	@Override
	protected void onDraw(Canvas canvas) {
		final int width = this.getWidth();
		final int height = this.getHeight();
		if(width<=0||height<=0){return;}
		// The inset is 20% of the width on every side, so a 100x80 view gives bounds
		// (20,20)-(80,60); the height never affects the inset.
		final float LEFT_SPACE = 0.2f;
		final float leftSpace = LEFT_SPACE * width;
		/*
		 * setup bounds
		 */
		AbstractIcon icon = getIcon();
		reuseRectF.left		=leftSpace;
		reuseRectF.top		=leftSpace;
		reuseRectF.right	=width-leftSpace;
		reuseRectF.bottom	=height-leftSpace;
		icon.setBounds(reuseRectF);
		
		List<Path> pathList = icon.getPathList();
		// Only the first path follows the pressed state, and the other two are always filled, so
		// getPathList must return at least three paths.
		if(pressed){
			canvas.drawPath(pathList.get(0),getPaintAsFill());
		}else{
			canvas.drawPath(pathList.get(0),getPaintAsStroke());
		}
		canvas.drawPath(pathList.get(1),getPaintAsFill());
		canvas.drawPath(pathList.get(2),getPaintAsFill());
	}
}
