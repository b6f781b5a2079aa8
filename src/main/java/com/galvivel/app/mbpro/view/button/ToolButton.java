/*
 * Stores a button's position, size, visible and enabled flags, and caches its bounding rect until
 * the position or size changes. Both flags start false, and the size starts at 100 by 100.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.RectF;

public abstract class ToolButton implements IBaseButton{
	private boolean _enabled;
	public final boolean isEnabled(){return _enabled;}
	public final void setEnabled(boolean enable){_enabled=enable;}
	private boolean _visible;
	public final boolean isVisible(){return _visible;}
	public final void setVisible(boolean visible){_visible = visible;}
	private float _x;
	public final float getX(){return _x;}
	/**
	 * Every position or size setter clears the cached bounds so that getBounds recomputes them.
	 */
	public void setX(float x){_x=x;_bounds=null;}
	private float _y;
	public final float getY(){return _y;}
	public void setY(float y){_y=y;_bounds=null;}
	private float _width=100f;
	public final float getWidth(){return _width;}
	public void setWidth(float width){_width=width;_bounds=null;}
	private float _height=100f;
	public final float getHeight(){return _height;}
	public void setHeight(float height){_height=height;_bounds=null;}
	private RectF _bounds;
	// (x, y) is the center of the button
	public final RectF getBounds(){
		if(null==_bounds){
			// For x=50, y=30, width 100 and height 40, this gives left 0, top 10, right 100 and
			// bottom 50.
			final float left=_x-(_width)/2f;
			final float top=_y-(_height)/2f;
			final RectF rectF=new RectF(left,top,left+_width,top+_height);
			_bounds=rectF;
		}
		return _bounds;
	}
}
