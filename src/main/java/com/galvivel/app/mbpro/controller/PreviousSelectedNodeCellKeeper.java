/*
 * Remembers the last selected node cell and when it was selected. isAsDoubleTap is true when less
 * than 1000 ms have passed since that time.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.Calendar;

class PreviousSelectedNodeCellKeeper {
	
	private INodeCell _nodeCell;
	
	private Long _selectedTime;
	

	final void clear() {
		_nodeCell = null;
		_selectedTime = null;
	}
	
	final INodeCell getNodeCell() {
		return _nodeCell;
	}
	
	final void setNodeCell(INodeCell nodeCell) {
		_nodeCell = nodeCell;
		// Uses the current wall-clock time, so selecting again restarts the 1000 ms window.
		_selectedTime = Calendar.getInstance().getTimeInMillis();
	}
	
	final void setSelectedTime(long lastSelectedTime) {
		_selectedTime = lastSelectedTime;
	}
	
	final Long getSelectedTime() {
		return _selectedTime;
	}
	
	final boolean isAsDoubleTap() {
		if (_selectedTime == null) {
			return false;
		}
		return Calendar.getInstance().getTimeInMillis() - _selectedTime < 1000;
	}
}
