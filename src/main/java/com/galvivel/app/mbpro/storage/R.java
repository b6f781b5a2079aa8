package com.galvivel.app.mbpro.storage;

public final class R {
	private R() {

	}
}
