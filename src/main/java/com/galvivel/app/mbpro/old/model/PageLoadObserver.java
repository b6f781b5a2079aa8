package com.galvivel.app.mbpro.old.model;

public interface PageLoadObserver {
    /**
     * @param isEndOfAll true for the last page
     */
    void loaded(Page page, boolean isEndOfAll);
}
