package com.galvivel.app.mbpro.config;

/**
 * Stroke width as a step from getMinValue() to getMaxValue(); PenStrokeWidthUtils converts steps
 * to widths.
 */
public interface IPenStrokeWidthModel {
	int getMinValue();

	int getMaxValue();

	int getValue();

	PenStrokeWidthUtils getPenStrokeWidthUtils();
}
