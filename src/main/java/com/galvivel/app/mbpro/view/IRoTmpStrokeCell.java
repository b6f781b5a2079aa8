/*
 * Read-only view of a temporary stroke: its points, width and color.
 */
package com.galvivel.app.mbpro.view;

interface IRoTmpStrokeCell {
	float[] getPts();
	float getWidth();
	int getColor();
}
