/*
 * Toolbar that reports which side it sits on and refreshes its button state.
 */
package com.galvivel.app.mbpro.toolbar;

public interface IPositionFixedToolbarController {
	boolean isPositionLeft();
	void updateToolbarState();
}
