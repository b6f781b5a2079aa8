package com.galvivel.app.mbpro.controller;

/**
 * Switches the background building of node drawing paths on the map.
 */
public interface IMapViewRenderingEngineController {
	void setRenderingEngineStateEnabled();
	void setRenderingEngineStateDisabled();
	/**
	 * Disabled now, enabled again after a short while unless set otherwise meanwhile.
	 */
	void setRenderingEngineStateDisabledForAWhile();
}
