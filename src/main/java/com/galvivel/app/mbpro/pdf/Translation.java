package com.galvivel.app.mbpro.pdf;

/**
 * The shift taken from model coordinates before scaling.
 */
class Translation {
	final float dx;
	final float dy;

	Translation(final float dx, final float dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
