package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;

/**
 * The copy made by CopyGroupClosure. The group is null when a temporary group was copied as loose
 * strokes.
 */
class CopyGroupClosureResult {
	private final IGroupId groupId;
	private final List<Stroke> strokeList;
	private final Group group;

	CopyGroupClosureResult(IGroupId groupId, List<Stroke> strokeList, Group group) {
		this.groupId = groupId;
		this.strokeList = strokeList;
		this.group = group;
	}

	IGroupId getGroupId() {
		return groupId;
	}

	List<Stroke> getStrokeList() {
		return strokeList;
	}

	Group getGroup() {
		return group;
	}
}
