/*
 * Request codes with fixed integer ids, read through getId, for permission, theme settings,
 * sign-in and cloud import or export requests.
 */
package com.galvivel.app.mbpro;

public enum RequestCode{
	REQUEST_CODE_FOR_PERMISSION_GET_ACCOUNTS(500),
	REQUEST_CODE_FOR_THEME_SETTINGS(501),
	REQUEST_SIGN_IN_SIGN_IN_ACTIVITY(502),
	REQUEST_SIGN_IN_SETTINGS_FRAGMENT(503),
	/** import from cloud. */
	IMPORT_PAGE_FROM_CLOUD(100),
	/** export to cloud. */
	EXPORT_PAGE_TO_CLOUD(101)
	;
	private final int mId;
	public int getId(){ return mId; }
	private RequestCode(int id){ mId = id; }
}
