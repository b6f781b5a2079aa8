/*
 * Told which MyColorButton was checked in a colour chooser.
 */
package com.galvivel.app.mbpro.pen;

public interface MyColorChooserViewListener {
	void checked(MyColorButton c);
}
