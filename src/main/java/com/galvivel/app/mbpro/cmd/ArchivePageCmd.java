/*
 * Supplies only the archive folder id. AbstractChangeFolderIdCmd does the move, submitting an
 * ArchivePageTask for this id, and undo restores the earlier folder.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

/**
 * Moves a page into the archive folder.
 */
public class ArchivePageCmd extends AbstractChangeFolderIdCmd {

	public ArchivePageCmd(final IDataSource ds, final String pageUuid) {
		super(ds, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_ARCHIVE;
	}

}
