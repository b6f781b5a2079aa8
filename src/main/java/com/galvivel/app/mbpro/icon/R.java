package com.galvivel.app.mbpro.icon;

/**
 * This is R.
 * 
 */
public final class R {

	private R() {
		// lock
	}
}
