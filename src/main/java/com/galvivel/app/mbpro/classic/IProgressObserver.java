/*
 * Callback through which a running job reports how far it has got.
 */
package com.galvivel.app.mbpro.classic;

public interface IProgressObserver {
	/**
	 * @param progressValue 0 to 100
	 */
	void publishProgress(float progressValue);
}
