/*
 * Rectangle given by its four float edges; the public fields stay changeable after construction.
 */
package com.galvivel.app.mbpro.classic.model;

public class MRect {
	public float left, top, right, bottom;

	public MRect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
