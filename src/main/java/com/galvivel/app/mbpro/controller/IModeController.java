package com.galvivel.app.mbpro.controller;

/**
 * Pen, eraser and select modes of the node editor. The select mode exists only while it is
 * enabled.
 */
public interface IModeController {
	int getMode();
	void setMode(int mode);
	boolean isPenMode();
	boolean isEraserMode();
	boolean isSelectMode();
	boolean isSelectModeEnabled();
	void setSelectModeEnabled(boolean enabled);
}
