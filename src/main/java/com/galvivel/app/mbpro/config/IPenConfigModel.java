/*
 * Pen configuration tied to a Page, which adds setting and reading the page to the
 * page-independent pen settings.
 */
package com.galvivel.app.mbpro.config;

import com.galvivel.app.mbpro.db.model.Page;

public interface IPenConfigModel extends IPenConfigModelWithoutPage {
	
	void setPage(Page page);

	Page getPage();
}
