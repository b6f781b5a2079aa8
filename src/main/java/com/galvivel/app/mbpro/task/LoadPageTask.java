package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.Callable;

/**
 * Loads one page, removed or not; null when no page has the uuid.
 */
public class LoadPageTask implements Callable<Page> {

	private final IDataSource ds;
	private final String pageUuid;

	public LoadPageTask(final IDataSource ds, final String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	@Override
	public final Page call() throws Exception {
		return Page.load(ds.getMainData(), pageUuid);
	}
}
