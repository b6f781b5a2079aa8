package com.galvivel.app.mbpro.old.model;

public interface StrokeLoadObserver {
    /**
     * @param isLast true for the last one
     */
    void loaded(Stroke stroke, boolean isLast);
}
