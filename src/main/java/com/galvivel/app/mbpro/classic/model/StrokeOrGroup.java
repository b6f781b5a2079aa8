/*
 * Common state of strokes and groups in the classic model, added to the uuid and removed flag from
 * Data. It holds the uuid of the owning node and, for an item placed inside another group, a flag
 * and the uuid of that parent group.
 */
package com.galvivel.app.mbpro.classic.model;

public abstract class StrokeOrGroup extends Data {
	private String xxxUuid;
	private boolean inGroup;
	private String parentGroupUuid;

	/**
	 * Uuid of the node that owns this stroke or group.
	 */
	public String getXxxUuid() {
		return xxxUuid;
	}

	public void setXxxUuid(String xxxUuid) {
		this.xxxUuid = xxxUuid;
	}

	public boolean isInGroup() {
		return inGroup;
	}

	public void setInGroup(boolean inGroup) {
		this.inGroup = inGroup;
	}

	public String getParentGroupUuid() {
		return parentGroupUuid;
	}

	public void setParentGroupUuid(String parentGroupUuid) {
		this.parentGroupUuid = parentGroupUuid;
	}
}
