package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.XGroup;

import java.util.Comparator;

/**
 * Orders groups by ascending priority, so the bottom group is drawn first.
 */
class GroupComparator implements Comparator<XGroup> {
	@Override
	public final int compare(final XGroup lhs, final XGroup rhs) {
		return Integer.compare(lhs.getPriority(), rhs.getPriority());
	}
}
