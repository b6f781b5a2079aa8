/*
 * Callback with no arguments, for signalling that a Drive sync has finished.
 */
package com.galvivel.app.mbpro.gd;

public interface IDriveSyncerFinishListener {
	public void call();
}
