package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.Comparator;

/**
 * Lowest priority first, so the list is in drawing order from bottom to top.
 */
class GroupCellComparator implements Comparator<IGroupCell> {

	@Override
	public int compare(IGroupCell lhs, IGroupCell rhs) {
		final int p1 = lhs.getGroup().getPriority();
		final int p2 = rhs.getGroup().getPriority();
		return p1 < p2 ? -1 : (p1 == p2 ? 0 : 1);
	}
}
