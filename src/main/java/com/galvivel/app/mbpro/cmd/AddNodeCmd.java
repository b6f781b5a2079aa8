/*
 * Adds a child node under a parent node cell at a given point. The constructor captures the
 * parent's uuid, page and branch color, plus a new uuid, so later changes to the parent don't
 * alter what exec builds. exec creates a default node with those values, queues a save, and tells
 * the map controller. Undo flags that same node as removed, saves it, and reports the removal.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class AddNodeCmd extends BaseMapViewCmd {
	private final String parentNodeUuid;
	private final String pageUuid;
	private final String newNodeUuid;
	private final PointF newNodeLocation;
	private final int branchColor;

	/**
	 * 
	 * @param mainView
	 * @param parentNodeCell
	 * @param newNodeLocation
	 */
	public AddNodeCmd(IBaseBoardViewForCmd mainView,
			INodeCell parentNodeCell, PointF newNodeLocation) {
		super(mainView);
		this.parentNodeUuid = parentNodeCell.getNode().getUuid();
		this.pageUuid = parentNodeCell.getNode().getPageUuid();
		this.newNodeUuid = createUuidAsString();
		this.newNodeLocation = newNodeLocation;
		// The child takes the parent's branch color as it was when the command was built.
		this.branchColor = parentNodeCell.getNode().getBranchColor();
		return;
	}
	
	@Override
	public final void exec() {
		Node node = Node.getInstanceAsDefault(pageUuid,
				parentNodeUuid);
		node.setUuid(newNodeUuid);
		node.set(newNodeLocation.x, newNodeLocation.y);
		node.setBranchColor(branchColor);

		saveNodeWithAsync(node);

		getMainView().getMapViewControllerForCmd().newNodeCreated(node);
		setFinished(true);
		return;
	}
	
	
	@Override
	public final void undo() {
		// This relies on exec having created a cell under newNodeUuid; the cell is used without a
		// null check.
		INodeCell nodeCell = findNodeCell(newNodeUuid);
		nodeCell.getNode().setRemoved(true);
		Node node = nodeCell.getNode();
		saveNodeWithAsync(node);
		getMainView().getMapViewControllerForCmd().nodeRemoved(node);
		setFinished(true);
		return;
	}

}
