/*
 * Undoable deletion of the strokes behind a list of stroke cells. The uuids are copied out of the
 * cells in the constructor, so exec removes and undo recovers the same uuids whatever the cells
 * hold later; both delegate to DeleteStrokeCmdHelper.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;

public class DeleteStrokeCmd extends BaseCmd {

    public DeleteStrokeCmd(IBaseBoardViewForCmd mainView,
	    IBaseEditorViewControllerForCmd editorViewController,
	    List<IStrokeCell> strokeCellList) {
	super(mainView);
	for (IStrokeCell ele : strokeCellList) {
	    this.mStrokeUuidList.add(ele.getStroke().getUuid());
	}
	this.mDeleteStrokeCmdHelper = new DeleteStrokeCmdHelper(this
		.getMainView(), editorViewController);
    }

    @Override
    public final void exec() {
	this.mDeleteStrokeCmdHelper.removeStrokes(this.mStrokeUuidList);
	this.setFinished(true);
    }

    @Override
    public final void undo() {
	// Uses the one-argument overload, which passes false as the tmpIsTrue flag.
	this.mDeleteStrokeCmdHelper.recoverStrokes(this.mStrokeUuidList);
	this.setFinished(true);
    }

    private List<String> mStrokeUuidList = new ArrayList<String>();
    private DeleteStrokeCmdHelper mDeleteStrokeCmdHelper;

}
