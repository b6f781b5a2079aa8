/*
 * Supplies the cancel flag for services; cancel sets it, then hands cleanup to the subclass's
 * finishAction.
 */
package com.galvivel.app.mbpro.service;

abstract class AbstractService implements IService{

	private boolean _canceled;
	protected final void setCanceled(boolean value){
		_canceled = value;
	}
	@Override
	public final boolean isCanceled(){
		return _canceled;
	}

	@Override
	public final void cancel(){
		_canceled = true;
		finishAction();
	}

	
}
