/*
 * The constructor snapshots each given node's branch colour, keyed by uuid in list order. exec and
 * undo look each node up again in the map view by uuid, set the colour on it and save it
 * asynchronously. Nodes that the map no longer holds are skipped.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the nodes of a branch one branch colour; undo gives each node its colour back.
 */
public class ChangeBranchColorCmd extends BaseMapViewCmd {
	/** node uuid -> branch colour before exec */
	private final Map<String, Integer> mOldColorMap = new LinkedHashMap<String, Integer>();
	private final int mNewColor;

	public ChangeBranchColorCmd(IBaseBoardViewForCmd mainView,
			List<INodeCell> nodeCellList, int newColor) {
		super(mainView);
		for (INodeCell nodeCell : nodeCellList) {
			// A node listed twice keeps one entry, in the place of its first listing.
			mOldColorMap.put(nodeCell.getNode().getUuid(), nodeCell.getNode().getBranchColor());
		}
		this.mNewColor = newColor;
	}

	@Override
	public final void exec() {
		for (String nodeUuid : mOldColorMap.keySet()) {
			changeBranchColor(nodeUuid, mNewColor);
		}
		setFinished(true);
	}

	@Override
	public final void undo() {
		for (Map.Entry<String, Integer> e : mOldColorMap.entrySet()) {
			changeBranchColor(e.getKey(), e.getValue());
		}
		setFinished(true);
	}

	private void changeBranchColor(String nodeUuid, int color) {
		// Cells are found afresh by uuid instead of being kept from the constructor's list.
		INodeCell nodeCell = findNodeCell(nodeUuid);
		if (nodeCell != null) {
			Node node = nodeCell.getNode();
			node.setBranchColor(color);
			saveNodeWithAsync(node);
		}
	}
}
