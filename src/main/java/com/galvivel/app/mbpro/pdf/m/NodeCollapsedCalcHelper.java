/*
 * Bit 0x80 of a border type marks a collapsed node, so 0x81, for example, counts as collapsed.
 */
package com.galvivel.app.mbpro.pdf.m;

class NodeCollapsedCalcHelper {

	static boolean isCollapsed(final int borderType) {
		return (borderType & 0x80) == 0x80;
	}
}
