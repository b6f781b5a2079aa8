package com.galvivel.app.mbpro.cmd;

/**
 * The source group of a copy, and where the copy goes: its parent group and its priority.
 */
class SrcGroupObj {
	private IGroupId groupId;
	private boolean inGroup;
	private String destParentGroupUuid;
	private int priority;

	IGroupId getGroupId() {
		return groupId;
	}

	void setGroupId(IGroupId groupId) {
		this.groupId = groupId;
	}

	boolean isInGroup() {
		return inGroup;
	}

	void setInGroup(boolean inGroup) {
		this.inGroup = inGroup;
	}

	/**
	 * null for a copy outside any group.
	 */
	String getDestParentGroupUuid() {
		return destParentGroupUuid;
	}

	void setDestParentGroupUuid(String destParentGroupUuid) {
		this.destParentGroupUuid = destParentGroupUuid;
	}

	int getPriority() {
		return priority;
	}

	void setPriority(int priority) {
		this.priority = priority;
	}
}
