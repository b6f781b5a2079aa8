package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The uuids of the groups directly in the group, removed ones left out.
 */
class GetGroupUuidListInGroupTask implements Callable<List<String>> {
	private final XMainData mMainData;
	private final Group mGroup;

	GetGroupUuidListInGroupTask(final XMainData mainData, final Group group) {
		this.mMainData = mainData;
		this.mGroup = group;
	}

	@Override
	public final List<String> call() {
		return Group.getGroupUuidListInGroup(mMainData, mGroup);
	}
}
