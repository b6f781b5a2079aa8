/*
 * Orders group cells opposite to GroupCellComparator by negating its result.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.IGroupCell;

class GroupCellReverseComparator extends GroupCellComparator {

	@Override
	public final int compare(IGroupCell lhs, IGroupCell rhs) {
		return super.compare(lhs, rhs) * -1;
	}
}
