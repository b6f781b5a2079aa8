/*
 * Base for page records: holds a uuid, makes fresh random ones with UUID.randomUUID, and leaves
 * the type code to subclasses.
 */
package com.galvivel.app.mbpro.pdf.m;

import java.util.UUID;

public abstract class Data {

	protected static String createUuid() {
		return UUID.randomUUID().toString();
	}

	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	/**
	 * 0 = stroke, 1 = group, 2 = node
	 */
	public abstract int getDataType();
}
