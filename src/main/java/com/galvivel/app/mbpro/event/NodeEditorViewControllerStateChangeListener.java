/*
 * Single-method listener that receives a NodeEditorViewControllerStateChangeEvent.
 */
package com.galvivel.app.mbpro.event;

public interface NodeEditorViewControllerStateChangeListener {
	void stateChanged(NodeEditorViewControllerStateChangeEvent event);
}
