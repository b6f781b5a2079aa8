/*
 * Copies the strokes and groups attached to one node onto another node. copy handles each stroke
 * and group that the loaders pass to its callbacks: it gives the copy a new update time and the
 * destination node's uuid as its Xxx uuid, and then saves it. Each copied group is then handed to
 * recur, which walks the source group's member strokes and then its subgroups depth first. recur
 * points each of those copies at the new parent group's uuid and at the Xxx uuid read from that
 * new group, so the copied hierarchy mirrors the source one.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;

class CopyStrokeAndGroup {

    CopyStrokeAndGroup(IDataSource ds, ModelSaveUtils msu) {
	this.ds = ds;
	this.msu = msu;
    }

    void copy(Node srcNode, final Node dstNode) {
	final XMainData mainData = this.ds.getMainData();

	// Captured by both anonymous callbacks below, which is why it is a final local.
	final String dstXxxUuid = dstNode.getUuid();

	Stroke.loadStrokeList(mainData, srcNode, new IStrokeCallbacker() {

	    @Override
	    public void call(Stroke srcStroke) {
		Stroke dstStroke = srcStroke.createCopy();

		dstStroke.updateUpdateTime();

		dstStroke.setXxxUuid(dstXxxUuid);

		// save this.
		msu.save(dstStroke);
	    }

	});

	Group.loadGroupList(mainData, srcNode, new IGroupCallbacker() {

	    @Override
	    public void call(Group srcGroup) {
		Group dstGroup = srcGroup.createCopy();

		dstGroup.updateUpdateTime();

		dstGroup.setXxxUuid(dstXxxUuid);

		// save this.
		msu.save(dstGroup);

		// Member strokes and subgroups are copied only after this group has been saved.
		recur(srcGroup, dstGroup);
	    }
	});

    }

    private void recur(Group srcGroup, Group dstGroup) {
	final XMainData mainData = this.ds.getMainData();

	// Read from the new group, so nested copies carry the destination node uuid that copy set on
	// the top-level group.
	String dstXxxUuid = dstGroup.getXxxUuid();
	String dstGroupUuid = dstGroup.getUuid();

	List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(mainData,
		srcGroup);
	for (String srcStrokeUuid : strokeUuidList) {
	    Stroke srcStroke = Stroke.load(mainData, srcStrokeUuid);
	    Stroke dstStroke = srcStroke.createCopy();

	    dstStroke.updateUpdateTime();

	    dstStroke.setXxxUuid(dstXxxUuid);
	    dstStroke.setParentGroupUuid(dstGroupUuid);

	    // save this.
	    msu.save(dstStroke);
	}

	List<String> groupUuidList = Group.getGroupUuidListInGroup(mainData,
		srcGroup);
	for (String srcGroupUuid : groupUuidList) {
	    Group srcGroup2 = Group.load(mainData, srcGroupUuid);
	    Group dstGroup2 = srcGroup2.createCopy();

	    dstGroup2.updateUpdateTime();

	    dstGroup2.setXxxUuid(dstXxxUuid);
	    dstGroup2.setParentGroupUuid(dstGroupUuid);

	    // save this.
	    msu.save(dstGroup2);

	    recur(srcGroup2, dstGroup2);
	}

    }

    private final IDataSource ds;
    private final ModelSaveUtils msu;

}
