package com.galvivel.app.mbpro.looper;

public final class R {
	
	private R() {}
	
}
