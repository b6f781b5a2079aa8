/*
 * Called with each XStroke that an IPage walk or search visits.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface IStrokeCallbacker {
	void call(XStroke stroke);
}
