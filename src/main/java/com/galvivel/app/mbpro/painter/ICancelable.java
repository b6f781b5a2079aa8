/*
 * A job that can be stopped by cancel and asked whether it was.
 */
package com.galvivel.app.mbpro.painter;

public interface ICancelable {
	boolean isCanceled();
	void cancel();
}
