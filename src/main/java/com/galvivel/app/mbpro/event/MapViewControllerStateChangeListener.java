/*
 * Single-method listener that receives a MapViewControllerStateChangeEvent.
 */
package com.galvivel.app.mbpro.event;

public interface MapViewControllerStateChangeListener {
	void stateChanged(MapViewControllerStateChangeEvent event);
}
