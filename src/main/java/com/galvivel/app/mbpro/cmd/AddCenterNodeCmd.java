/*
 * Command that places a center node on a page at a given point. Undo flags that node as removed.
 * The constructor captures the current page's uuid, and a field initializer fixes the new node's
 * uuid. exec asks CenterNodeFactory for either a default or a main center node, overwrites its
 * uuid and position, queues a save, and tells the map controller about the new node. Undo finds
 * the cell by the same uuid and flags its node removed rather than deleting it, then saves the
 * node and reports the removal. Undo needs exec to have run first, because the looked-up cell is
 * used without a null check.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.CenterNodeFactory;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

public class AddCenterNodeCmd extends BaseMapViewCmd {
	/**
	 * Made when the command is built and reused by exec and undo, which is how undo finds the node
	 * exec made. setNewNodeUuid only takes effect if called before exec.
	 */
	String newNodeUuid = createUuidAsString();
	PointF newNodeLocation;
	String pageUuid;
	private final boolean createAsMainCenter;

	public String getNewNodeUuid() {
		return newNodeUuid;
	}

	public void setNewNodeUuid(String newNodeUuid) {
		this.newNodeUuid = newNodeUuid;
	}

	public PointF getNewNodeLocation() {
		return newNodeLocation;
	}

	public void setNewNodeLocation(PointF newNodeLocation) {
		this.newNodeLocation = newNodeLocation;
	}

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public AddCenterNodeCmd(IBaseBoardViewForCmd mainView,
			PointF newNodeLocation, boolean createAsMainCenter) {
		super(mainView);
		this.newNodeLocation = newNodeLocation;
		// Read at construction, so the node lands on the page shown then, even if the page changes
		// before exec.
		this.pageUuid = mainView.getMapViewControllerForCmd().getPage()
				.getUuid();
		this.createAsMainCenter = createAsMainCenter;
		return;
	}

	@Override
	public final void exec() {
		Node node;
		if (createAsMainCenter == false) {
			node = CenterNodeFactory.createDefaultCenterNode(getMainView(), pageUuid);
		} else {
			node = CenterNodeFactory.createMainCenterNode(getMainView(),
					pageUuid);
		}
		// Overwrites the factory's uuid so that undo's lookup by newNodeUuid reaches this node.
		node.setUuid(newNodeUuid);
		node.set(newNodeLocation.x, newNodeLocation.y);

		saveNodeWithAsync(node);

		getMainView().getMapViewControllerForCmd().newNodeCreated(node);
		setFinished(true);
		return;
	}

	@Override
	public final void undo() {
		INodeCell nodeCell = findNodeCell(newNodeUuid);
		// The node is flagged as removed, and that flag is what gets saved.
		nodeCell.getNode().setRemoved(true);
		Node node = nodeCell.getNode();
		saveNodeWithAsync(node);
		getMainView().getMapViewControllerForCmd().nodeRemoved(node);
		setFinished(true);
		return;
	}

}
