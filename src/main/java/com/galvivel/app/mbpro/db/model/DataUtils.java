package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;

import com.galvivel.app.mbpro.db.XMainData;

import java.util.Calendar;

/**
 * <P>
 * DataUtils.
 * </p>
 * <p>
 * package local class
 * </p>
 * 
 * @hide
 */
class DataUtils {

	/**
	 * Single-column projections, each naming one column.
	 */
	static String[] UUID_ARRAY = { "uuid" };
	static String[] JSON_ARRAY = { "json" };
	static String[] STATUS_ARRAY = { "status" };
	static String[] XXX_UUID_ARRAY = { "xxxUuid" };
	/**
	 * <P>
	 * String array for xpages_constants's uuid column.
	 * </p>
	 * 
	 * @hide
	 */
	static String[] XPAGES_CONSTANTS_UUID_ARRAY = { "uuid" };

	/**
	 * <P>
	 * Get ContentProviderClient .
	 * </p>
	 * 
	 * <p>
	 * package local method.
	 * </p>
	 * 
	 * @param app
	 * @return
	 * @hide
	 */
	static ContentProviderClient getContentProviderClient(//
			final XMainData app) {
		return app.getContentProviderClient();
	}

	/**
	 * @hide
	 */
	static long getNow() {
		// Epoch milliseconds, so the calendar's default time zone does not change the value.
		return Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Wraps one value, for example as selection args for a single "?".
	 */
	static String[] createStringArray(final String s) {
		return new String[] { s };
	}

}
