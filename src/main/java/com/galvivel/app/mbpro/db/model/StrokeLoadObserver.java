/*
 * Callback handed a loaded Stroke together with an isLast flag.
 */
package com.galvivel.app.mbpro.db.model;

public interface StrokeLoadObserver {
	void loaded(Stroke stroke, boolean isLast);
}
