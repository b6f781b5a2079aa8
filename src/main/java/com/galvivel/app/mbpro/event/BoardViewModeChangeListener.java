/*
 * Single-method listener for a BoardViewModeChangeEvent, which carries the new mode as an int.
 */
package com.galvivel.app.mbpro.event;

public interface BoardViewModeChangeListener {
	void modeChanged(BoardViewModeChangeEvent event);
}
