/*
 * Wraps one node save as a Callable for an executor such as the data source's db service.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.concurrent.Callable;

/**
 * Inserts or updates the node and returns true.
 */
public class SaveNodeTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Node node;

	public SaveNodeTask(final IDataSource ds, final Node node) {
		this.ds = ds;
		this.node = node;
	}

	@Override
	public final Boolean call() throws Exception {
		node.save(ds.getMainData());
		// True is returned only after save returns; an exception from save leaves call with that
		// exception.
		return true;
	}
}
