package com.galvivel.app.mbpro.view;

/**
 * Size of the node handles, as a rate of the node bounds (setting node_handle_size_preference).
 */
public enum NodeHandleSize {
	DEFAULT(1.0f), SMALL(0.5f);

	public final float rate;

	NodeHandleSize(float rate) {
		this.rate = rate;
	}
}
