/*
 * Looks up page items by uuid and reports whether a uuid exists.
 */
package com.galvivel.app.mbpro.db;

public interface IPageItems {
	boolean exists(String uuid);
	PageItem getFirstPageItem();
	PageItem getPageItem(String uuid);
	PageItem getPageItem(String uuid, boolean realField);
}
