package com.galvivel.app.mbpro.view;

public final class R  {
	private R(){}
}
