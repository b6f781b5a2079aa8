// Plain stand-in for Play services (not the real library).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
