/*
 * Sets the icon's padding to 16% of the button's larger side; a 50 by 40 button gets a padding of
 * 8. A zero size or a missing icon leaves the padding unchanged.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.BorderButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

abstract class MyBorderButton extends BorderButton {
	protected void resetPadding(){
		final float cr = Math.max(getHeight(), getWidth());
		if(cr > 0){
			AbstractIcon icon = getIcon();
			if(icon != null){
				XPadding pad = new XPadding(cr * 0.16f);
				icon.setPadding(pad);
			}
		}
	}
}
