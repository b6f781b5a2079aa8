package com.galvivel.app.mbpro.db.model;

/**
 * A row stored by uuid with a data type (3 page, 2 node, 0 stroke, 1 group), an update time and a
 * removed flag.
 */
public interface IData {
	String getUuid();
	void setUuid(String uuid);
	boolean isRemoved();
	void setRemoved(boolean removed);
	long getUpdateTime();
	void setUpdateTime(long updateTime);
	void updateUpdateTime();
	int getDataType();
}
