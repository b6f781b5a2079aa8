/*
 * Lets a job be told to stop and asked whether it was.
 */
package com.galvivel.app.mbpro.io;

public interface ICancelable {
	void doCancel();

	boolean isCanceled();
}
