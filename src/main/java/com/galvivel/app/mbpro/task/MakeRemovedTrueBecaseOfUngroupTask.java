/*
 * Marks each listed group as removed, refreshes its update time and saves it back, then returns
 * true. The groups are loaded by UUID one at a time from the data source's main data.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

public class MakeRemovedTrueBecaseOfUngroupTask implements Callable<Boolean> {

	private final IDataSource mDs;
	private final List<String> mGroupUuidList;

	public MakeRemovedTrueBecaseOfUngroupTask(final IDataSource ds,
			final List<String> groupUuidList) {
		mDs = ds;
		mGroupUuidList = groupUuidList;
	}

	@Override
	public Boolean call() throws Exception {

		for (final String groupUuid : mGroupUuidList) {
			Group group = Group.load(mDs.getMainData(), groupUuid);
			group.updateUpdateTime();
			group.setRemoved(true);
			group.save(mDs.getMainData());
		}

		return true;
	}
}
