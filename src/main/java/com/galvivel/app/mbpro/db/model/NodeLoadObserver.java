/*
 * Callback handed a loaded Node together with an isLast flag.
 */
package com.galvivel.app.mbpro.db.model;

public interface NodeLoadObserver {
	void loaded(Node node, boolean isLast);
}
