/*
 * A borderless menu button with start-aligned text and horizontal padding scaled to screen
 * density.
 */
package com.galvivel.app.mbshare.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MenuItemButton extends AppCompatButton{
	public MenuItemButton(Context aContext,AttributeSet aAs) {
		super(aContext,aAs);
		
		final float density = getContext().getResources().getDisplayMetrics().density;

		// background
		setBackground( new ColorDrawable(Color.TRANSPARENT));
		
		// textAlignment
		setTextAlignment( TEXT_ALIGNMENT_TEXT_START);

		// padding		
		final int padding = (int)(25f * density);
		setPadding( padding, 0, padding, 0);
	}
}
