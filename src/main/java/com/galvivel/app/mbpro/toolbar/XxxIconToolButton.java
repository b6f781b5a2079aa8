/*
 * Base for tool buttons whose icon is fixed at construction and cannot be replaced, since getIcon
 * is final.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

abstract class XxxIconToolButton extends IconToolButton {

	@Override
	public final AbstractIcon getIcon() {
		return mIcon;
	}

	private final AbstractIcon mIcon;

	XxxIconToolButton(final AbstractIcon icon) {
		this(icon, false);
	}

	/**
	 * The one-argument form passes false for fill.
	 */
	XxxIconToolButton(final AbstractIcon icon, boolean isFillButton) {
		super();
		this.mIcon = icon;
		setFill(isFillButton);
	}

}
