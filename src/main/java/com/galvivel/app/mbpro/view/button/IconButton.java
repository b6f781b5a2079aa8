/*
 * Draws an icon's paths inside the button bounds with a lazily built black fill paint; subclasses
 * choose the icon.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

public abstract class IconButton extends AbstractBaseButton{ 
	protected abstract AbstractIcon getIcon();
	private Paint _iconPaint;
	public final Paint getIconPaint(){
		if(null==_iconPaint){
			_iconPaint=new Paint();
			_iconPaint.setAntiAlias(true);
			_iconPaint.setStrokeWidth(1.0f);
			_iconPaint.setColor(Color.BLACK);
			_iconPaint.setStyle(Paint.Style.FILL);
		}
		return _iconPaint;
	}
	@Override
	public void onMyDraw(Canvas canvas){
		final AbstractIcon icon=getIcon();
		// The icon is given the current bounds on every draw, so moving or resizing the button
		// also moves or resizes its paths.
		icon.setBounds(getBounds());
		for(Path path:icon.getPathList()){
			canvas.drawPath(path, getIconPaint());
		}
	}
}
