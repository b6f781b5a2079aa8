/*
 * Called with each XGroup that an IPage walk or search visits.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface IGroupCallbacker {
	void call(XGroup group);
}
