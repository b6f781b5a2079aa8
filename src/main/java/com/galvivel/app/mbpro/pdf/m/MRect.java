/*
 * Mutable rectangle of four public float edges, given in left, top, right, bottom order.
 */
package com.galvivel.app.mbpro.pdf.m;

public class MRect {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public MRect(final float left, final float top, final float right,
			final float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
