// Plain stand-in for Play services (not the real library).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	public ApiException(final String message) {
		super(message);
	}
}
