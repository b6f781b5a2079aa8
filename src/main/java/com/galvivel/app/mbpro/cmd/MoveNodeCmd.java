/*
 * Tracks a node move by uuid and offset and applies it to the node cell found on the board and
 * every cell that cell's getAllChildren returns. exec only saves those nodes as they stand. redo
 * subtracts the offset from each one's coordinates and undo adds it back, saving each node after
 * the change. When the cell can't be found, all three only mark the command finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class MoveNodeCmd extends BaseMapViewCmd {

	private String mNodeUuid;
	/**
	 * These fields are package-visible and settable, and redo and undo read them at call time, so
	 * changing them after exec changes what is applied.
	 */
	float diffX;
	float diffY;

	public float getDiffX() {
		return this.diffX;
	}

	public void setDiffX(final float diffX) {
		this.diffX = diffX;
	}

	public float getDiffY() {
		return this.diffY;
	}

	public void setDiffY(final float diffY) {
		this.diffY = diffY;
	}

	public MoveNodeCmd(final IBaseBoardViewForCmd baseMapView,
			final Node node, final float diffX, final float diffY) {
		super(baseMapView);
		init(node, diffX, diffY);
	}

	private void init(final Node node, final float diffX, final float diffY) {
		// The node is saved with the coordinates it has at construction, before any exec.
		saveNodeWithAsync(node);
		this.mNodeUuid = node.getUuid();
		this.diffX = diffX;
		this.diffY = diffY;
	}

	/* 座標から差分を引く */
	private static void reset(final Node node, final float diffX,
			final float diffY) {
		if (node == null) {
			return;
		}
		// Example: x 100 with diffX 20 gives 80.
		node.setX(node.getX() - diffX);
		node.setY(node.getY() - diffY);
	}

	private static void reset(final INodeCell nodeCell, final float diffX,
			final float diffY) {
		if (nodeCell == null) {
			return;
		}
		final Node node = nodeCell.getNode();
		if (node != null) {
			reset(node, diffX, diffY);
		}
	}

	private void __exec(final boolean reset) {
		final INodeCell nodeCell = findNodeCell(this.mNodeUuid);
		if (nodeCell != null) {
			if (reset) {
				reset(nodeCell, this.diffX, this.diffY);
				saveNodeWithAsync(nodeCell.getNode());
				// Every child gets the same offset and its own save.
				for (final INodeCell child : nodeCell.getAllChildren()) {
					reset(child, this.diffX, this.diffY);
					saveNodeWithAsync(child.getNode());
				}
			} else {
				// Unlike redo, exec also skips the children when the cell holds no node.
				if (nodeCell.getNode() != null) {
					saveNodeWithAsync(nodeCell.getNode());
					for (final INodeCell child : nodeCell.getAllChildren()) {
						saveNodeWithAsync(child.getNode());
					}
				}
			}
		}
		setFinished(true);
	}

	@Override
	public final void redo() {
		__exec(true);
	}

	@Override
	public final void exec() {
		__exec(false);
	}

	@Override
	public final void undo() {
		// The cell is looked up again by uuid, so undo acts on whichever cell currently holds that
		// node.
		final INodeCell nodeCell = findNodeCell(this.mNodeUuid);
		if (nodeCell == null) {
			setFinished(true);
			return;
		}
		// Negating before reset adds the offset: x 80 with diffX 20 gives 100.
		reset(nodeCell, -this.diffX, -this.diffY);
		saveNodeWithAsync(nodeCell.getNode());
		for (final INodeCell child : nodeCell.getAllChildren()) {
			reset(child, -this.diffX, -this.diffY);
			saveNodeWithAsync(child.getNode());
		}
		setFinished(true);
	}
}
