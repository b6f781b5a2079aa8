// Plain stand-in for Play services (not the real library).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(final String message) {
		super(message);
	}
}
