package com.galvivel.app.mbpro.controller;

/**
 * DISABLED stops building drawing paths; DISABLED_FOR_A_WHILE turns back to ENABLED after a few
 * seconds.
 */
enum RenderingEngineStatus {
	ENABLED, DISABLED, DISABLED_FOR_A_WHILE
}
