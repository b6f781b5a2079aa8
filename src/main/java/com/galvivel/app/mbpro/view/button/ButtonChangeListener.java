/*
 * Single-method callback that receives an AbstractBaseButton when buttonSelected is called.
 */
package com.galvivel.app.mbpro.view.button;

public interface ButtonChangeListener {
	void buttonSelected(AbstractBaseButton button);
}
