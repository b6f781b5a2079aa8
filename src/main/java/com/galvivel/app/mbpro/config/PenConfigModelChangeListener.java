/*
 * A no-argument callback; valueChanged carries no details of what changed.
 */
package com.galvivel.app.mbpro.config;

public interface PenConfigModelChangeListener {
	void valueChanged();
}
