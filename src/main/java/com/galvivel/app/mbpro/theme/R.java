package com.galvivel.app.mbpro.theme;

public final class R {
	private R() {
	}
}
