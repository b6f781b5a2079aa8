/*
 * Base of the classic model objects: it holds a uuid and a removed flag, and lets subclasses make
 * fresh uuids.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.UUID;

public abstract class Data implements IData {

	/**
	 * A random version 4 UUID in its 36-character text form.
	 */
	protected static String createUuid() {
		return UUID.randomUUID().toString();
	}

	private String uuid;
	private boolean removed;

	@Override
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isRemoved() {
		return removed;
	}
}
