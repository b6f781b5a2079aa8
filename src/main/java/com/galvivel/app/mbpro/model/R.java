package com.galvivel.app.mbpro.model;

public final class R {
	
private R() {}
	
}
