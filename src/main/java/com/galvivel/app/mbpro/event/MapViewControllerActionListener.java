/*
 * Single-method listener that receives a MapViewControllerActionEvent.
 */
package com.galvivel.app.mbpro.event;

public interface MapViewControllerActionListener {
	void actionPerformed(MapViewControllerActionEvent event);
}
