package com.galvivel.app.mbshare;

import com.galvivel.app.mbpro.db.model.Page;

/**
 * Interface to provide the operation to manipulate the page.
 */
public interface IPageManipulator {

	/**
	 * BaseActivity's implementations of these methods ignore a null page.
	 */
	void movePageToPrimary(Page page);
	void movePageToArchive(Page page);
	void movePageToTrashcan(Page page);
}
