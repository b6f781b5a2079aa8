/*
 * An IconToolButton whose single RedoIcon2 instance is returned by every getIcon call.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.RedoIcon2;

public class RedoToolButton extends IconToolButton {

	private final AbstractIcon mIcon = new RedoIcon2();

	public RedoToolButton() {
		// Fill is switched on at construction, unlike the remove and ungroup buttons.
		setFill(true);
	}

	@Override
	public final AbstractIcon getIcon() {
		return mIcon;
	}
}
