/*
 * Plain holder of four edge insets, set either all to zero or all to one value.
 */
package com.galvivel.app.mbpro.pen;

class Padding {
	public float left, right, top, bottom;
	public Padding() {
		this(0f);
	}
	public Padding(float padding) {
		left = padding;
		right = padding;
		top = padding;
		bottom = padding;
	}
}
