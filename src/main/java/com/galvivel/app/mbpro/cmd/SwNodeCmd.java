/*
 * Undoable move of a map node under another parent node. The constructor records the node's uuid,
 * the new parent's uuid and the node's current parent uuid. exec and undo find the node again by
 * uuid, set its parent to the new or old uuid and save it asynchronously. They then tell the map
 * view controller which node and parent cells were switched.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class SwNodeCmd extends BaseMapViewCmd {
	private final String nodeUuid;
	/** swap 後の parentNodeUuid */
	private final String newParentNodeUuid;
	/** swap  前の parentNodeUuid */
	private final String oldParentNodeUuid;

	/**
	 * 
	 * @param mainView
	 * @param srcNodeCell
	 *            swap される nodeCell
	 * @param destNodeCell
	 *            新しく parentNode になる nodeCell
	 */
	public SwNodeCmd(IBaseBoardViewForCmd mainView, INodeCell srcNodeCell,
			INodeCell destNodeCell) {
		super(mainView);
		this.nodeUuid = srcNodeCell.getNode().getUuid();
		this.newParentNodeUuid = destNodeCell.getNode().getUuid();
		// Read before exec changes anything, so undo can put back exactly this value.
		this.oldParentNodeUuid = srcNodeCell.getNode().getParentNodeUuid();
	}

	@Override
	public void exec() {

		{
			// The block scopes the first lookup; the notification below looks both cells up again
			// by uuid.
			INodeCell nodeCell = findNodeCell(nodeUuid);
			if (nodeCell != null) {
				Node node = nodeCell.getNode();
				node.setParentNodeUuid(newParentNodeUuid);
				saveNodeWithAsync(node);
			}
		}

		// The controller is notified even when the node update was skipped, and either argument
		// can be null if no cell has that uuid.
		getMainView()
				.getMapViewControllerForCmd()
				.nodeSwitched(
						findNodeCell(nodeUuid), 
						  findNodeCell(newParentNodeUuid));

		setFinished(true);
	}

	@Override
	public void undo() {

		{
			INodeCell nodeCell = findNodeCell(nodeUuid);
			if (nodeCell != null) {
				Node node = nodeCell.getNode();
				node.setParentNodeUuid(oldParentNodeUuid);
				saveNodeWithAsync(node);
			}
		}
		
		// Undo notifies with the old parent's cell, which is null when the old parent uuid matches
		// no cell.
		getMainView()
				.getMapViewControllerForCmd()
				.nodeSwitched(
						findNodeCell(nodeUuid), 
						findNodeCell(oldParentNodeUuid));

		setFinished(true);
	}
}
