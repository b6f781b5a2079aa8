/*
 * Callback told each time a CmdService's undo or redo history changes.
 */
package com.galvivel.app.mbpro.cmd;

public interface CmdServiceChangeListener {
	void stateChanged(CmdServiceChangeEvent event);
}
