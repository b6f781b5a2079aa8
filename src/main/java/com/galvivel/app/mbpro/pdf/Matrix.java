/*
 * Maps page coordinates to output pixels by subtracting the translation, then scaling; with dx 10
 * and scale 2, x 15 becomes 10.
 */
package com.galvivel.app.mbpro.pdf;

class Matrix {

	private final Translation translation;
	private final float mScale;

	final float getScale() {
		return mScale;
	}

	Matrix(final Translation translation0, final float scale) {
		translation = translation0;
		mScale = scale;
	}

	final float fixX(float xval) {
		return (xval - translation.dx) * mScale;
	}

	final float fixY(float yval) {
		return (yval - translation.dy) * mScale;
	}
}
