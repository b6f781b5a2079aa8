/*
 * Wraps one group save as a Callable; DataLayerTest submits it to the data source's db service.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;

import java.util.concurrent.Callable;

/**
 * Inserts or updates the group and returns true.
 */
public class SaveGroupTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Group group;

	public SaveGroupTask(final IDataSource ds, final Group group) {
		this.ds = ds;
		this.group = group;
	}

	@Override
	public final Boolean call() throws Exception {
		group.save(ds.getMainData());
		// Returns true whenever save returns normally. Any exception from save propagates out of
		// call instead.
		return true;
	}
}
