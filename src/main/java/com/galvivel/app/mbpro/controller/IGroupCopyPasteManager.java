package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.cmd.IGroupId;

/**
 * Holds the group copied for a later paste.
 */
public interface IGroupCopyPasteManager {
	IGroupId getGroupId();
	void setGroupId(IGroupId groupId);
	/**
	 * True if a group is held and can still be pasted.
	 */
	boolean isEnabled();
}
