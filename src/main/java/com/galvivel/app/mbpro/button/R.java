package com.galvivel.app.mbpro.button;

public final class R {

	private R() {
	}

}
