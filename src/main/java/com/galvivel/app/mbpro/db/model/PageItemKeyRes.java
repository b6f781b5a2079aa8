package com.galvivel.app.mbpro.db.model;

public class PageItemKeyRes {
	/** Every key, in declaration order. */
	public static final PageItemKey[] KEY_LIST = PageItemKey.values();
}
