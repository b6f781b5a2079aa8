/*
 * Groups the given strokes and groups under a group uuid created at construction. exec, redo and
 * undo each delegate to a GroupCmdHelper and then mark the command finished, so redo uses the
 * helper's own redo rather than rerunning exec.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.List;

public class AddGroupCmd extends BaseCmd {
	private final GroupCmdHelper mHelper;

	public AddGroupCmd(IBaseBoardViewForCmd mainView, IBaseEditorViewControllerForCmd cmd, List<String> strokeUuidList, List<String> groupUuidList) {
		super(mainView);
		// The group uuid is fixed here, once, so every exec, redo and undo acts on the same group.
		mHelper = new GroupCmdHelper(mainView, cmd, createUuidAsString(), strokeUuidList, groupUuidList);
		return;
	}
	
	@Override
	public final void exec() {
		mHelper.exec();
		setFinished(true);
	}

	@Override
	public final void redo() {
		mHelper.redo();
		setFinished(true);
	}
	
	@Override
	public final void undo() {
		mHelper.undo();
		setFinished(true);
	}
	

}
