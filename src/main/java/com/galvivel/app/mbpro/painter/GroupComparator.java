package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupForCell;

import java.util.Comparator;

/**
 * Orders groups by ascending priority, so the bottom group is drawn first.
 */
class GroupComparator implements Comparator<IGroupForCell> {
	@Override
	public final int compare(IGroupForCell lhs, IGroupForCell rhs) {
		return Integer.compare(lhs.getPriority(), rhs.getPriority());
	}
}
