package com.galvivel.app.mbpro.utils;

import android.os.Build;

public class KitkatCheck {
	/**
	 * True on Android 4.4 (API 19) and later.
	 */
	public static boolean isKitkatAndUp() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
