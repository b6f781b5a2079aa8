/*
 * Makes a set of buttons act like radio buttons, where selecting one deselects all the others.
 */
package com.galvivel.app.mbpro.view.button;

import java.util.List;

public class ButtonGroup implements ButtonChangeListener{
	public final void buttonSelected(AbstractBaseButton button){
		for(AbstractBaseButton b:mButtonList){
			if(button != b){
				b.setSelected(false);
			}
		}		
	}
	private final List<AbstractBaseButton> mButtonList;
	public ButtonGroup(List<AbstractBaseButton> buttonList){
		// Keeps the list passed in rather than a copy, and registers itself as a listener on every
		// button in it.
		mButtonList=buttonList;
		for(AbstractBaseButton button:mButtonList){
			button.addChangeListener(this);
		}
	}
}
