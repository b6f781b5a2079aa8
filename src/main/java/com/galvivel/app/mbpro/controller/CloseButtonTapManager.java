package com.galvivel.app.mbpro.controller;

/**
 * Window in milliseconds after the return from the node editor during which a tap does not reach
 * the fullscreen toolbar.
 */
class CloseButtonTapManager extends AbstractTimeKeeper {
	CloseButtonTapManager() {
		super(1000L);
	}
}
