/*
 * Adds a selected flag and a list of change listeners to a tool button, telling the listeners only
 * when the button becomes selected.
 */
package com.galvivel.app.mbpro.view.button;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseButton 
	extends ToolButton implements ISelectableBaseButton{
	private boolean _selected;
	public final boolean isSelected(){return _selected;}
	public final void setSelected(boolean selected){
		_selected=selected;
		// Deselecting notifies nobody, so a listener that deselects other buttons, such as
		// ButtonGroup, does not trigger further callbacks.
		if(selected){
			for(ButtonChangeListener l:mChangeListenerList){
				l.buttonSelected(this);
			}
		}
	}
	private final List<ButtonChangeListener> mChangeListenerList=
			new ArrayList<ButtonChangeListener>();
	public final void addChangeListener(ButtonChangeListener l){
		mChangeListenerList.add(l);
	}
}
