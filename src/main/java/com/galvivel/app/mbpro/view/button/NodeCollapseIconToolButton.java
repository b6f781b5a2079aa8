/*
 * Tool button that toggles between two icons to show whether a node is collapsed. Its draw method
 * picks the paint colour the same way IconToolButton does, from the theme and the enabled state. A
 * collapsed node shows the plus icon and an expanded one shows the minus icon. Each icon is
 * created once, on first use.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.CollapseMinusIcon;
import com.galvivel.app.mbpro.view.button.icon.CollapsePlusIcon;

public class NodeCollapseIconToolButton extends AbstractIconToolButton{
	public final void  setCollapsed(boolean collapsed){
		// Only stores the flag; the icon switches the next time the button is drawn.
		this.collapsed = collapsed;
	}
	public final boolean isCollapsed(){return collapsed;}
	private boolean collapsed;
	private AbstractIcon minusIcon;
	/**
	 * Returns the minus icon, which is drawn when the node is not collapsed.
	 */
	private AbstractIcon getMakeNodeCollapsedIcon(){
		if(null == minusIcon){
			minusIcon = new CollapseMinusIcon();
		}
		return minusIcon;
	}
	private AbstractIcon plusIcon;
	@Override
	public final AbstractIcon getIcon(){
		if(null == plusIcon){
			plusIcon = new CollapsePlusIcon();
		}
		return plusIcon;
	}
	public final synchronized void onMyDraw(Canvas canvas){
		if(!isVisible()){
			return;
		}
		final Paint paint = this.getIconPaint();
		final IRoThemeConfig tc = getThemeConfig();
		final boolean enabled = isEnabled();
		if(null != tc){
			if(enabled){
				paint.setColor(tc.getIconForegroundColor());
			}else{
				paint.setColor(tc.getIconForegroundDisabledColor());
			}
		}else{
			if(enabled){
				paint.setColor(Color.BLACK);
			}else{
				paint.setColor(Color.LTGRAY);
			}
		}
		// Both branches place the chosen icon in the current bounds and draw its paths with the
		// same paint.
		if(isCollapsed()){
			final AbstractIcon icon = getIcon();
			icon.setBounds(getBounds());
			for(Path path:icon.getPathList()){
				canvas.drawPath(path, paint);
			}
		}else{
			final AbstractIcon icon = getMakeNodeCollapsedIcon();
			icon.setBounds(getBounds());
			for(Path path:icon.getPathList()){
				canvas.drawPath(path, paint);
			}
		}
	}
}
