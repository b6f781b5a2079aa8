/*
 * Holds one page row: its uuid is fixed at construction, and create time, update time and removed
 * flag are set afterwards.
 */
package com.galvivel.app.mbpro.db;

/**
 * A row of xpages as PageItems reads it.
 */
public class PageItem {
	/**
	 * Final, so an item keeps the uuid it was built with.
	 */
	private final String uuid;
	private long createTime;
	private long updateTime;
	private boolean removed;

	public PageItem(String uuid){
		this.uuid=uuid;
	}

	public void setCreateTime(long createTime){
		this.createTime=createTime;
	}

	public void setUpdateTime(long updateTime){
		this.updateTime=updateTime;
	}

	public void setRemoved(boolean removed){
		this.removed=removed;
	}
}
