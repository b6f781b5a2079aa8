/*
 * Lazily builds the paint used to draw a tool button's icon, taking its colour from a theme when
 * one is set and its style from the fill flag; subclasses supply the icon itself.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Color;
import android.graphics.Paint;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

public abstract class AbstractIconToolButton extends ToolButton{
	private IRoThemeConfig themeConfig;
	protected abstract AbstractIcon getIcon();
	protected final synchronized Paint getIconPaint(){
		if(null == iconPaint){
			iconPaint = new Paint();
			iconPaint.setAntiAlias(true);
			// Stroke width is 7% of the button width read when the paint is built, e.g. width 100
			// gives 7.
			iconPaint.setStrokeWidth(getWidth() * 0.07F);
			iconPaint.setColor(Color.BLACK);
			final IRoThemeConfig tc = getThemeConfig();
			if(null != tc){
				// If the theme throws, the exception is ignored and the paint stays black.
				try{
					iconPaint.setColor(tc.getIconForegroundColor());
				}catch(Exception e){
				}
			}
			if(isFill()){
				iconPaint.setStyle(Paint.Style.FILL);
			}else{
				iconPaint.setStyle(Paint.Style.STROKE);
			}
		}
		return iconPaint;
	}
	private boolean fill;
	public final void setFill(boolean fill){
		this.fill = fill;
		// Dropping the paint makes the next getIconPaint rebuild it with the new style;
		// setThemeConfig does the same for the colour.
		this.iconPaint = null;
	}
	public final boolean isFill(){return fill;}
	public final synchronized void setThemeConfig(IRoThemeConfig themeConfig){
		this.themeConfig = themeConfig;
		this.iconPaint = null;
	}
	protected final IRoThemeConfig getThemeConfig(){return themeConfig;}
	private Paint iconPaint;
}
