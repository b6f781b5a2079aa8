package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.task.ArchivePageTask;
import com.galvivel.app.mbpro.task.PrimaryPageTask;
import com.galvivel.app.mbpro.task.TrashPageTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Moves a page into the folder of getFolderId() through the page task of that folder. exec keeps
 * the folder the page was in, and undo moves the page back there.
 */
abstract class AbstractChangeFolderIdCmd extends AbstractCmd {
	private final IDataSource ds;
	private final String pageUuid;
	private boolean synchronize;
	/** null until exec has found the page */
	private Integer oldFolderId;

	AbstractChangeFolderIdCmd(final IDataSource ds, final String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	/**
	 * When true, exec and undo return only after the page has been moved.
	 */
	public final void setSynchronize(final boolean synchronize) {
		this.synchronize = synchronize;
	}

	protected abstract int getFolderId();

	@Override
	public final void exec() {
		try {
			oldFolderId = ds.getDbService().submit(new Callable<Integer>() {
				@Override
				public Integer call() {
					final Page page = Page.load(ds.getMainData(), pageUuid);
					return page == null ? null : page.getFolderId();
				}
			}).get();
		} catch (final Exception e) {
		}
		changeFolderId(getFolderId());
		setFinished(true);
	}

	@Override
	public final void undo() {
		if (oldFolderId != null) {
			changeFolderId(oldFolderId);
		}
		setFinished(true);
	}

	private void changeFolderId(final int folderId) {
		final Future<?> future;
		if (folderId == Page.FOLDER_ID_ARCHIVE) {
			future = ds.getDbService().submit(new ArchivePageTask(ds, pageUuid));
		} else if (folderId == Page.FOLDER_ID_TRASH) {
			future = ds.getDbService().submit(new TrashPageTask(ds, pageUuid));
		} else {
			future = ds.getDbService().submit(new PrimaryPageTask(ds, pageUuid));
		}
		if (synchronize) {
			try {
				future.get();
			} catch (final Exception e) {
			}
		}
	}
}
