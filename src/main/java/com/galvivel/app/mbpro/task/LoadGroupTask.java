/*
 * Runs Group.load for one uuid as a Callable, so the read can happen off the calling thread; the
 * data source is asked for its main data only when call runs.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.concurrent.Callable;

/**
 * Loads one group; null when no group has the uuid.
 */
public class LoadGroupTask implements Callable<Group> {

	private final IDataSource ds;
	private final String groupUuid;

	public LoadGroupTask(final IDataSource ds, final String groupUuid) {
		this.ds = ds;
		this.groupUuid = groupUuid;
	}

	@Override
	public final Group call() throws Exception {
		return Group.load(ds.getMainData(), groupUuid);
	}
}
