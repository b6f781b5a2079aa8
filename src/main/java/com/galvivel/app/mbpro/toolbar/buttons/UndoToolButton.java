/*
 * An IconToolButton whose single UndoIcon2 instance is returned by every getIcon call.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.UndoIcon2;

public class UndoToolButton extends IconToolButton {

	private final AbstractIcon mIcon = new UndoIcon2();

	public UndoToolButton() {
		// Fill is switched on at construction, unlike the remove and ungroup buttons.
		setFill(true);
	}

	@Override
	public final AbstractIcon getIcon() {
		return mIcon;
	}
}
