package com.galvivel.app.mbpro.task;

/**
 * Told when SetupPageTask has put the page's nodes into the controller.
 */
public interface SetupPageTaskObserver {
	void done();
}
