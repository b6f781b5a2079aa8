package com.galvivel.app.mbpro.classic.model;

public interface IData {
	String getUuid();

	/**
	 * 0 for a stroke, 1 for a group, 2 for a node.
	 */
	int getDataType();
}
