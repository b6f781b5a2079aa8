package com.galvivel.app.mbpro.io;

public interface IProgressObserver {
	/**
	 * @param progress percentage, 0 to 100
	 */
	void callbackProgress(float progress);
}
