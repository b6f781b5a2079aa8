// Plain stand-in for Play services (not the real library).
package com.google.android.gms.common;

public final class Scopes {
	public static final String DRIVE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
}
