package com.galvivel.app.mbpro.cmd;

import java.util.List;

public interface IGroupId {
	boolean isTemporary();

	String getGroupUuid();

	/**
	 * The strokes of a temporary group.
	 */
	List<String> getStrokeUuidList();
}
