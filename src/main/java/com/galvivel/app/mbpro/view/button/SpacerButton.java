package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

/**
 * Empty gap between toolbar buttons: it takes a place in the layout and draws nothing.
 */
public class SpacerButton extends IconButton {
	@Override
	protected final AbstractIcon getIcon() {
		return null;
	}

	@Override
	public final void onMyDraw(Canvas canvas) {
	}
}
