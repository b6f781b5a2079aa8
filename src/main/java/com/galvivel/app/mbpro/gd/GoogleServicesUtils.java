/*
 * Reports whether Google Play services is usable, treating every result code other than SUCCESS as
 * unavailable.
 */
package com.galvivel.app.mbpro.gd;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleServicesUtils {

	public static boolean isGooglePlayServicesAvailable(Context context) {
		int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (code == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

}
