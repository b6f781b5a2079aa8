/*
 * Undoable deletion of the group behind one group cell. A temporary group id is treated as a plain
 * set of strokes and goes through DeleteStrokeCmdHelper. A stored group is marked removed and
 * recovered as a whole through DeleteGroupCmdHelper. The id is captured once in the constructor,
 * so exec and undo work from the same id.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

public class DeleteGroupCmd extends BaseCmd {

    public DeleteGroupCmd(IBaseBoardViewForCmd mMainView,
	    IBaseEditorViewControllerForCmd editorViewController, IGroupCell cell) {
	super(mMainView);
	this.mGroupId = GroupId.getInstance(cell);
	this.mDeleteStrokeCmdHelper = new DeleteStrokeCmdHelper(this
		.getMainView(), editorViewController);
	this.mDeleteGroupCmdHelper = new DeleteGroupCmdHelper(this
		.getMainView(), editorViewController);
    }

    @Override
    public final void exec() {

	if (this.mGroupId.isTemporary()) {
	    this.mDeleteStrokeCmdHelper
		    .removeStrokes(this.mGroupId.getStrokeUuidList());
	} else {
	    this.mDeleteGroupCmdHelper.removeGroup(this.mGroupId);
	}

	this.setFinished(true);
    }

    @Override
    public final void undo() {

	if (this.mGroupId.isTemporary()) {
	    // Passes true as the tmpIsTrue flag, whereas the undo of DeleteStrokeCmd passes false.
	    this.mDeleteStrokeCmdHelper.recoverStrokes(this.mGroupId
		    .getStrokeUuidList(), true);
	} else {
	    this.mDeleteGroupCmdHelper.recoverGroup(this.mGroupId);
	}

	this.setFinished(true);
    }

    private final IGroupId mGroupId;

    private final DeleteStrokeCmdHelper mDeleteStrokeCmdHelper;
    private final DeleteGroupCmdHelper mDeleteGroupCmdHelper;

}
