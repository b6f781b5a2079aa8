/*
 * Adds a setter for the side, so it can be changed as well as read.
 */
package com.galvivel.app.mbpro.toolbar;

public interface IToolbarController extends IPositionFixedToolbarController {
	void setPositionLeft(boolean b);
}
