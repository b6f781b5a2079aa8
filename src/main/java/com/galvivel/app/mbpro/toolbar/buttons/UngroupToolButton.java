/*
 * An IconToolButton whose icon is an UngroupIcon, made once per button and returned by every
 * getIcon call.
 */
package com.galvivel.app.mbpro.toolbar.buttons;

import com.galvivel.app.mbpro.view.button.IconToolButton;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.button.icon.UngroupIcon;

public class UngroupToolButton extends IconToolButton {

	private final AbstractIcon mIcon = new UngroupIcon();

	@Override
	public final AbstractIcon getIcon() {
		return mIcon;
	}
}
