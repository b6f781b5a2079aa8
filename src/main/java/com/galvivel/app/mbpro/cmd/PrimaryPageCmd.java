/*
 * Supplies only the primary folder id. AbstractChangeFolderIdCmd moves the page, submitting
 * PrimaryPageTask for any id other than archive or trash.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;

/**
 * Moves a page into the primary folder.
 */
public class PrimaryPageCmd extends AbstractChangeFolderIdCmd {

	public PrimaryPageCmd(final IDataSource ds, final String pageUuid) {
		super(ds, pageUuid);
	}

	@Override
	protected int getFolderId() {
		return Page.FOLDER_ID_PRIMARY;
	}

}
