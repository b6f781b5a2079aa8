/*
 * Copies the node tree of a source page onto a destination page. proc first copies the main center
 * node, skipping it when it is absent or marked removed, and then copies every default center
 * node; recur then walks each copied node's children depth first. Each copy gets a new update time
 * and the destination page uuid, is saved through the shared ModelSaveUtils, and has its strokes
 * and groups copied by CopyStrokeAndGroup. Only after that are its children processed, and each
 * child copy points at the new parent's uuid.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.List;

class CopyPageContentsTask {

    CopyPageContentsTask(IDataSource ds, ModelSaveUtils msu,
	    String srcPageUuid, String dstPageUuid) {
	this.ds = ds;
	this.msu = msu;
	this.srcPageUuid = srcPageUuid;
	this.dstPageUuid = dstPageUuid;
    }

    final void proc() {
	XMainData mainData = this.ds.getMainData();
	Page srcPage = Page.load(mainData, this.srcPageUuid);
	Node centerNode = Node.loadMainCenterNode(mainData, srcPage);
	if (null != centerNode) {
	    if (!centerNode.isRemoved()) {
		Node newNode = centerNode.createCopy();

		newNode.updateUpdateTime();

		// set new pageUuid.
		newNode.setPageUuid(this.dstPageUuid);

		// save this.
		this.msu.save(newNode);

		/** copy stroke and group */
		new CopyStrokeAndGroup(this.ds, this.msu)
			.copy(centerNode, newNode);
		this.recur(centerNode, newNode);
	    }
	}

	// default center node.
	List<String> uuidList = Node.loadDefaultCenterNodeUuidList(mainData,
		srcPage);
	for (String srcNodeUuid : uuidList) {
	    // Default center nodes are copied without the isRemoved check that the main center node
	    // gets.
	    Node srcNode = Node.load(mainData, srcNodeUuid);
	    Node newNode = srcNode.createCopy();

	    newNode.updateUpdateTime();

	    // set new pageUuid.
	    newNode.setPageUuid(this.dstPageUuid);

	    // save this.
	    this.msu.save(newNode);

	    /** copy stroke and group */
	    new CopyStrokeAndGroup(this.ds, this.msu).copy(srcNode, newNode);

	    recur(srcNode, newNode);
	}

    }

    private void recur(final Node srcNode, final Node parentNewNode) {
	final XMainData mainData = this.ds.getMainData();
	List<String> uuidList = Node.getChildNodeUuidList(mainData, srcNode);
	for (String ele : uuidList) {
	    final Node srcNode2 = Node.load(mainData, ele);
	    final Node newNode = srcNode2.createCopy();

	    newNode.updateUpdateTime();

	    // set new pageUuid
	    newNode.setPageUuid(this.dstPageUuid);
	    // set new parentUuid
	    newNode.setParentNodeUuid(parentNewNode.getUuid());

	    // save this.
	    this.msu.save(newNode);

	    /** copy stroke and group */
	    new CopyStrokeAndGroup(this.ds, this.msu).copy(srcNode2, newNode);

	    // recursively call this.
	    this.recur(srcNode2, newNode);
	}
    }

    private final IDataSource ds;
    private final ModelSaveUtils msu;
    private final String srcPageUuid;
    private final String dstPageUuid;

}
