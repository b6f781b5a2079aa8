/*
 * Callable that sets or clears the removed flag on a list of groups in main data; the direction
 * comes from the boolean given at construction.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

class MakeGroupRemoveTrueOrFalseTask implements Callable<Boolean> {
	
	private final XMainData mMainData;
	private final List<String> mGroupUuidList;
	/**
	 * When true, the groups are marked removed; when false, they are restored.
	 */
	private final boolean which;
	
	MakeGroupRemoveTrueOrFalseTask(final XMainData mainData,
			final List<String> groupUuidList, final boolean which) {
		this.mMainData = mainData;
		this.mGroupUuidList = groupUuidList;
		this.which = which;
	}
	
	@Override
	public Boolean call() throws Exception {
		if (this.which) {
			Group.makeRemovedTrue(this.mMainData, this.mGroupUuidList);
		} else {
			Group.makeRemovedFalse(this.mMainData, this.mGroupUuidList);
		}
		// Returns true whenever the Group call returns; an exception from it propagates through
		// call's throws clause to the Future.
		return true;
	}
}
