package com.galvivel.app.mbpro.cmd;

/**
 * A command that CmdService runs and can undo and redo.
 */
public interface ICmd {
	void exec();

	void undo();

	void redo();

	boolean isFinished();

	void setFinished(boolean finished);

	String getUuid();
}
