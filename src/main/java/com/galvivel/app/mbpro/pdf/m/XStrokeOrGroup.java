package com.galvivel.app.mbpro.pdf.m;

public abstract class XStrokeOrGroup extends Data {

	/**
	 * uuid of the owning node, "0" for none
	 */
	private String xxxUuid;

	public String getXxxUuid() {
		return xxxUuid;
	}

	public void setXxxUuid(final String xxxUuid) {
		this.xxxUuid = xxxUuid;
	}

	private boolean inGroup;

	public boolean isInGroup() {
		return inGroup;
	}

	public void setInGroup(final boolean inGroup) {
		this.inGroup = inGroup;
	}

	/**
	 * null when not in a group
	 */
	private String parentGroupUuid;

	public String getParentGroupUuid() {
		return parentGroupUuid;
	}

	public void setParentGroupUuid(final String parentGroupUuid) {
		this.parentGroupUuid = parentGroupUuid;
	}
}
