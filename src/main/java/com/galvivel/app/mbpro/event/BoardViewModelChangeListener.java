package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.db.model.Page;

public interface BoardViewModelChangeListener {
	/**
	 * page is null when the map was closed.
	 */
	void modelChanged(Page page);
}
