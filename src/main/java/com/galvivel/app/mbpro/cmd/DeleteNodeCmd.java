package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.ArrayList;
import java.util.List;

/**
 * to remove a node.
 */
public class DeleteNodeCmd extends BaseMapViewCmd {

    /* To pass this list to background task. */
    private final List<String> mNodeUuidList = new ArrayList<String>();

    /**
     * The node and all its descendants are collected at construction, so exec and undo act on the
     * same set. The node must have a cell in the map view, or the constructor throws.
     */
    public DeleteNodeCmd(IBaseBoardViewForCmd mainView, Node node) {
	super(mainView);

	/* add my uuid */
	this.mNodeUuidList.add(node.getUuid());

	/* add child node uuid(s) */
	INodeCell parentNodeCell = this.findNodeCell(node.getUuid());
	List<INodeCell> childrenList = parentNodeCell.getAllChildren();
	for (INodeCell ele : childrenList) {
	    this.mNodeUuidList.add(ele.getNode().getUuid());
	}
    }

    @Override
    public final void exec() {
	IBaseBoardViewForCmd mainView = this.getMainView();
	mainView.getDbService().submit(
		new MakeNodeRemoveTrueOrFalseTask(mainView.getMainData(),
			this.mNodeUuidList, true));

	// The controller is told right after submitting, without waiting for the store update.
	mainView.getMapViewControllerForCmd().nodeRemoved(this.mNodeUuidList);

	this.setFinished(true);
    }

    @Override
    public final void undo() {
	IBaseBoardViewForCmd mainView = this.getMainView();
	mainView.getDbService().submit(
		new MakeNodeRemoveTrueOrFalseTask(mainView.getMainData(),
			this.mNodeUuidList, false));

	// Undo clears the remove flag on the same uuid list that exec set it on.
	mainView.getMapViewControllerForCmd().nodeRecovered(this.mNodeUuidList);

	this.setFinished(true);
    }

}
