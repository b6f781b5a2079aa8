/*
 * Abstract base for stored rows: it keeps a UUID string and a removed flag behind the IData
 * accessors, creates random UUIDs, and stamps the update time by passing the current milliseconds
 * to setUpdateTime.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.UUID;

public abstract class Data implements IData {

	private String _uuid;
	private boolean removed;

	/**
	 * <P>
	 * Create a random UUID string for a database row.
	 * </p>
	 * 
	 * @return
	 */
	protected static final String createUuid() {
		return UUID.randomUUID().toString();
	}

	@Override
	public final String getUuid() {
		return _uuid;
	}

	@Override
	public final void setUuid(final String uuid) {
		this._uuid = uuid;
	}

	@Override
	public boolean isRemoved() {
		return removed;
	}

	@Override
	public void setRemoved(final boolean removed) {
		this.removed = removed;
	}

	@Override
	public final void updateUpdateTime() {
		setUpdateTime(DataUtils.getNow());
	}

}
