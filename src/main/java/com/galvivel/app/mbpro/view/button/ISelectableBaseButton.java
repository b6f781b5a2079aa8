/*
 * Adds a selected-state setter to the IBaseButton layout and drawing contract.
 */
package com.galvivel.app.mbpro.view.button;

public interface ISelectableBaseButton extends IBaseButton {
	void setSelected(boolean selected);
}
