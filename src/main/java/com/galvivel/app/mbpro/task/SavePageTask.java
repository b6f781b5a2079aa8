/*
 * Wraps one page save as a Callable; DataLayerTest runs it on the data source's db service.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.Callable;

/**
 * Inserts or updates the page and returns true.
 */
public class SavePageTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Page page;

	public SavePageTask(final IDataSource ds, final Page page) {
		this.ds = ds;
		this.page = page;
	}

	@Override
	public final Boolean call() throws Exception {
		page.save(ds.getMainData());
		// Returns true whenever save returns normally. Any exception from save propagates out of
		// call instead.
		return true;
	}
}
