package com.galvivel.app.mbpro.editor;

public final class R {
	private R() {
	}
}
