/*
 * Mutable float point with getters, setters and an in-place translate that adds the given offsets
 * to both coordinates.
 */
package com.galvivel.app.mbpro.view.button.icon;

class XPoint {

	private float x;
	private float y;

	XPoint() {
	}

	XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	final float getX() {
		return x;
	}

	final void setX(float x) {
		this.x = x;
	}

	final float getY() {
		return y;
	}

	final void setY(float y) {
		this.y = y;
	}

	final void translate(float dx, float dy) {
		x += dx;
		y += dy;
	}
}
