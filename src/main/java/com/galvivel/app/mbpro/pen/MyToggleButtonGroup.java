/*
 * Makes a list of toggle buttons act as a single-choice group and reports each newly checked
 * button to registered listeners. The constructor installs one shared check listener on every
 * button in the list.
 */
package com.galvivel.app.mbpro.pen;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class MyToggleButtonGroup {
	private List<MyToggleButton> list;

	public final List<MyToggleButton> getMyToggleButtonList() {
		return list;
	}

	private List<MyToggleButtonGroupListener> listenerList = new ArrayList<MyToggleButtonGroupListener>();

	public MyToggleButtonGroup(List<MyToggleButton> list) {

		this.list = list;

		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Clears every button, then re-checks the one just checked, leaving exactly one
				// checked; clearing another button fires this listener with false, which does
				// nothing.
				if (isChecked) {
					for (MyToggleButton b : MyToggleButtonGroup.this.list) {
						b.setChecked(false);
					}
					buttonView.setChecked(true);
					
					// Listeners hear only of a button becoming checked, never of one being
					// cleared.
					for(MyToggleButtonGroupListener l: listenerList) {
						l.checked((MyToggleButton)buttonView);
					}
				}
			}
		};
		for (MyToggleButton b : list) {
			b.setOnCheckedChangeListener(checkedChangeListener);
		}
	}

	final void addListener(MyToggleButtonGroupListener l) {
		listenerList.add(l);
	}

	/**
	 * First checked button in list order, or null when none is checked or the list is empty.
	 */
	public MyToggleButton getSelectedToggleButton() {
		for (MyToggleButton b : list) {
			if (b.isChecked()) {
				return b;
			}
		}
		return null;
	}
}
