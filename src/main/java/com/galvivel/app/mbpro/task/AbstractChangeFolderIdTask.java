package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;

import java.util.concurrent.Callable;

/**
 * Moves a page into the folder of getFolderId() and saves it. Returns false when no page has the
 * uuid.
 */
public abstract class AbstractChangeFolderIdTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final String pageUuid;

	public AbstractChangeFolderIdTask(final IDataSource ds, final String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	protected abstract int getFolderId();

	@Override
	public final Boolean call() throws Exception {
		final XMainData mainData = ds.getMainData();
		final Page page = Page.load(mainData, pageUuid);
		if (page == null) {
			return false;
		}
		page.setFolderId(getFolderId());
		page.updateUpdateTime(PageItemKey.folderId);
		page.save(mainData);
		return true;
	}
}
