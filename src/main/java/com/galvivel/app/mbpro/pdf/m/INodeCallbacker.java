/*
 * Called with each XNode that IPage.eachNode visits.
 */
package com.galvivel.app.mbpro.pdf.m;

public interface INodeCallbacker {
	void call(XNode node);
}
