/*
 * Saves each group in the given list to the data source's main data and returns true. If a save
 * throws, call stops there and later groups are not saved.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveGroupListTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final List<Group> groupList;

	public SaveGroupListTask(final IDataSource ds, final List<Group> groupList) {
		this.ds = ds;
		this.groupList = groupList;
	}

	@Override
	public final Boolean call() throws Exception {
		XMainData mainData = ds.getMainData();
		for (final Group group : groupList) {
			group.save(mainData);
		}
		return true;
	}
}
