package com.galvivel.app.mbpro.classic;

public final class R {

	private R() {
	}

}
