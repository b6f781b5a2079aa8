/*
 * Callback that takes a PageListView so callers can run code on it.
 */
package com.galvivel.app.mbpro;

interface IPageListViewClosure {
	void call(final PageListView pageListView_);
}
