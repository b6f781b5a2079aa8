package com.galvivel.app.mbpro.config;

/**
 * Colour and stroke width of the pen selected in the pen toolbar.
 */
public class CurrentSelectedPenConfig {
	private int color;
	private float strokeWidth;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
}
