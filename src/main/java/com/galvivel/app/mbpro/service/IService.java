/*
 * Lifecycle contract shared by touch-action services: started state, finishing and cancelling.
 */
package com.galvivel.app.mbpro.service;

public interface IService {
	public void cancel();
	public boolean isActionStarted();
	public void finishAction();
	public boolean isCanceled();
}
