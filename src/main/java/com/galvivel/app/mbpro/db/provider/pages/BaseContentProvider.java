package com.galvivel.app.mbpro.db.provider.pages;

import android.content.ContentProvider;
import android.net.Uri;

abstract class BaseContentProvider extends ContentProvider {
	/** Each subclass must define its own <code>AUTHORITY</code> */
	protected abstract String getAuthority();

	/**
	 * Each subclass must define its own <code>CONTENT_URI</code>, which each
	 * should set to
	 * {@code Uri.parse("content://" + getAuthority() + "/<tablename>")}
	 */
	protected abstract Uri getContentUri();

	/**
	 * MIME type for the whole-table URI, built from the authority.
	 */
	protected String getContentType() {
		return "vnd.android.cursor.dir/" + getAuthority();
	}

	/**
	 * MIME type for a single-row URI, built from the same authority.
	 */
	protected String getContentItemType() {
		return "vnd.android.cursor.item/" + getAuthority();
	}
}
