package com.galvivel.app.mbpro.old.model;

public interface GroupLoadObserver {
    /**
     * @param isLast true for the last one
     */
    void loaded(Group group, boolean isLast);
}
