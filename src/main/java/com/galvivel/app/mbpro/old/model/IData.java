/*
 * Identity, removal flag and update time shared by stored records; getDataType tells which kind a
 * record is.
 */
package com.galvivel.app.mbpro.old.model;

public interface IData {
    String getUuid();

    void setUuid(String uuid);

    boolean isRemoved();

    void setRemoved(boolean removed);

    long getUpdateTime();

    void setUpdateTime(long updateTime);

    /**
     * 0 = stroke, 1 = group, 2 = node, 3 = page
     */
    int getDataType();
}
