/*
 * Moves a page to the trash folder by supplying Page.FOLDER_ID_TRASH as the folder id for
 * AbstractChangeFolderIdTask.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

public class TrashPageTask extends AbstractChangeFolderIdTask {

	public TrashPageTask(final IDataSource dataSource, final String pageUuid) {
		super(dataSource, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_TRASH;
	}

}
