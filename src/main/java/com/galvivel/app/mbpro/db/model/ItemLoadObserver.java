/*
 * Callback handed a loaded Item together with an isLast flag.
 */
package com.galvivel.app.mbpro.db.model;

public interface ItemLoadObserver {
	void loaded(Item item, boolean isLast);
}
