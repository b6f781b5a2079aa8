/*
 * A MyBorderButton showing a select icon. It calls resetPadding after every width or height
 * change.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.SelectIcon;

class SelectButton extends MyBorderButton {

	/**
	 * The icon is made once per button, and every getIcon call returns this same instance.
	 */
	private final AbstractIcon _icon = new SelectIcon();

	@Override
	public final void setWidth(float width) {
		super.setWidth(width);
		// This runs after super.setWidth, so resetPadding sees the new width.
		resetPadding();
	}

	@Override
	public final void setHeight(float height) {
		super.setHeight(height);
		resetPadding();
	}

	@Override
	public final AbstractIcon getIcon() {
		return _icon;
	}
}
