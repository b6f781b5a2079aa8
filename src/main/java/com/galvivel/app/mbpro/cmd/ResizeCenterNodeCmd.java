/*
 * Undoable resize of one map node. It records the node's uuid and its sizes before and after. exec
 * and undo look the cell up again by uuid, apply the matching width and height, save the node
 * asynchronously and clear the cell's cache.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class ResizeCenterNodeCmd extends BaseMapViewCmd {
	private final String nodeUuid;
	private final float beforeWidth;
	private final float beforeHeight;
	private final float afterWidth;
	private final float afterHeight;

	public ResizeCenterNodeCmd(IBaseBoardViewForCmd mainView,
			INodeCell nodeCell, float beforeWidth, float beforeHeigh,
			float afterWidth, float afterHeight) {
		super(mainView);
		// Only the uuid is kept, so exec and undo work on whatever cell currently has that uuid.
		// If none is found, they just mark the command finished.
		this.nodeUuid = nodeCell.getNode().getUuid();
		this.beforeWidth = beforeWidth;
		this.beforeHeight = beforeHeigh;
		this.afterWidth = afterWidth;
		this.afterHeight = afterHeight;
	}

	@Override
	public final void exec() {

		INodeCell nodeCell = findNodeCell(nodeUuid);
		if (nodeCell != null) {
			Node node = nodeCell.getNode();
			node.updateWidthAndHeight(afterWidth, afterHeight);
			saveNodeWithAsync(node);
			nodeCell.clearCache();
		}

		setFinished(true);
	}

	@Override
	public final void undo() {
		INodeCell nodeCell = findNodeCell(nodeUuid);
		if (nodeCell != null) {
			Node node = nodeCell.getNode();
			node.updateWidthAndHeight(beforeWidth, beforeHeight);
			saveNodeWithAsync(node);
			nodeCell.clearCache();
		}

		setFinished(true);
	}
}
