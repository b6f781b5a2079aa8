/*
 * Moves a page into the archive folder by supplying Page.FOLDER_ID_ARCHIVE as the folder id for
 * AbstractChangeFolderIdTask.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

public class ArchivePageTask extends AbstractChangeFolderIdTask {

	public ArchivePageTask(final IDataSource dataSource, final String pageUuid) {
		super(dataSource, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_ARCHIVE;
	}

}
