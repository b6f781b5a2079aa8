/*
 * Draws a tool button's icon when the button is visible, picking the colour on each draw from the
 * enabled state and the theme.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

public abstract class IconToolButton extends AbstractIconToolButton{
	public final synchronized void onMyDraw(Canvas canvas){
		if(!isVisible()){
			return;
		}
		final Paint paint = this.getIconPaint();
		final IRoThemeConfig tc = getThemeConfig();
		final boolean enabled = isEnabled();
		if(null != tc){
			// The colour is set on every draw, replacing whatever colour getIconPaint gave the
			// paint when it was built.
			if(enabled){
				paint.setColor(tc.getIconForegroundColor());
			}else{
				paint.setColor(tc.getIconForegroundDisabledColor());
			}
		}else{
			// Without a theme, enabled icons are black and disabled ones light grey.
			if(enabled){
				paint.setColor(Color.BLACK);
			}else{
				paint.setColor(Color.LTGRAY);
			}
		}
		final AbstractIcon icon = getIcon();
		icon.setBounds(getBounds());
		for(Path path:icon.getPathList()){
			canvas.drawPath(path, paint);
		}							
	}
}
