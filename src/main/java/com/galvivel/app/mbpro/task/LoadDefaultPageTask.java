package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.Callable;

/**
 * Loads the most recently updated page that is not removed; null when there is none.
 */
public class LoadDefaultPageTask implements Callable<Page> {

	private final IDataSource ds;

	public LoadDefaultPageTask(final IDataSource ds) {
		this.ds = ds;
	}

	@Override
	public final Page call() throws Exception {
		return Page.getFirstPage(ds.getMainData());
	}
}
