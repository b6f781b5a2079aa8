// Plain stand-in for Play services (not the real library).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	/** The stand-in is always there. */
	public static int isGooglePlayServicesAvailable(final Context context) {
		return ConnectionResult.SUCCESS;
	}
}
