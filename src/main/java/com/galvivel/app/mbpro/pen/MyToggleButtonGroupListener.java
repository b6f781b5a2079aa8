/*
 * Told which MyToggleButton in a group became checked.
 */
package com.galvivel.app.mbpro.pen;

public interface MyToggleButtonGroupListener {
	void checked(MyToggleButton c);
}
