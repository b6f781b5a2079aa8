package com.galvivel.app.mbpro.old.model;

public interface NodeLoadObserver {
    /**
     * @param isLast true for the last one
     */
    void loaded(Node node, boolean isLast);
}
