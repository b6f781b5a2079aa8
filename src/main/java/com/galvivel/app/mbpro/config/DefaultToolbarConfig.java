/*
 * Fixed toolbar appearance values: every getter returns a constant for an icon color, size,
 * padding, spacing or stroke width.
 */
package com.galvivel.app.mbpro.config;

public class DefaultToolbarConfig implements IToolbarConfig {
	public int getDisabledIconColor() {
		return 0xFFCCCCCC;
	}

	public float getIconBorderWidth() {
		return 1f;
	}

	public int getIconColor() {
		return 0xFF888888;
	}

	public int getIconPadding() {
		return 16;
	}

	public int getIconSpacerWidth() {
		return 4;
	}

	public float getIconStrokeWidth() {
		return 2.3f;
	}

	public int getIconWidth() {
		return 36;
	}

}
