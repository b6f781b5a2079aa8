/*
 * Holds a group's uuid, its stroke uuid list and its temporary flag behind IGroupId; getInstance
 * reads these three values from a group cell.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;

public class GroupId implements IGroupId {

	/**
	 * The stroke list is stored as the cell returns it and is not copied here.
	 */
	public static IGroupId getInstance(final IGroupCell groupCell) {
		return new GroupId(
				groupCell.getGroup().getUuid(),
				groupCell.getStrokeUuidList(),
				groupCell.isTemporary());
	}

	private final String mGroupUuid;
	private final List<String> mStrokeUuidList;
	private final boolean mTemporary;

	/**
	 * Uuid-only form: the stroke list is empty and the group counts as not temporary.
	 */
	GroupId(final String groupUuid) {
		this(groupUuid, new ArrayList<String>(), false);
	}

	GroupId(final String groupUuid, final List<String> strokeUuidList, final boolean temporary) {
		this.mGroupUuid = groupUuid;
		this.mStrokeUuidList = strokeUuidList;
		this.mTemporary = temporary;
	}

	@Override
	public boolean isTemporary() {
		return this.mTemporary;
	}

	@Override
	public String getGroupUuid() {
		return this.mGroupUuid;
	}

	@Override
	public List<String> getStrokeUuidList() {
		return this.mStrokeUuidList;
	}
}
