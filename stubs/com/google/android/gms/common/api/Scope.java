// Plain stand-in for Play services (not the real library).
package com.google.android.gms.common.api;

public final class Scope {
	private final String mScopeUri;

	public Scope(final String scopeUri) {
		mScopeUri = scopeUri;
	}

	@Override
	public String toString() {
		return mScopeUri;
	}
}
