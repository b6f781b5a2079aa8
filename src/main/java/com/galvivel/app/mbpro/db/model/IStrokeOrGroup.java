package com.galvivel.app.mbpro.db.model;

/**
 * xxxUuid is the uuid of the node that holds the stroke or group.
 */
public interface IStrokeOrGroup extends IData {
	String getXxxUuid();
	void setXxxUuid(String xxxUuid);
	boolean isInGroup();
	String getParentGroupUuid();
	void setParentGroupUuid(String uuid);
}
