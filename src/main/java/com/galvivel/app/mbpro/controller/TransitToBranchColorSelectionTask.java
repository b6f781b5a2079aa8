/*
 * Runnable that tells the map controller to enter branch selection for one node cell. Calling
 * setCancel(true) before it runs turns run into a no-op.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.view.INodeCell;

class TransitToBranchColorSelectionTask implements Runnable {

	private final MapViewController mapViewController;
	private final INodeCell targetNodeCell;
	private boolean _cancel;

	final boolean isCancel() {
		return _cancel;
	}

	final void setCancel(boolean cancel) {
		_cancel = cancel;
	}

	TransitToBranchColorSelectionTask(MapViewController mapViewController,
			INodeCell targetNodeCell) {
		
		this.mapViewController = mapViewController;
		this.targetNodeCell = targetNodeCell;
		
	}
	
	@Override
	public final void run() {
		if (_cancel) {
			return;
		}
		
		// Builds a branch selection event for the target cell and hands it to the controller's
		// listeners.
		mapViewController.notifyStateChanged(
				MapViewControllerStateChangeEvent.getInstanceAsBranchSelectionEvent(
						mapViewController, targetNodeCell));
	}
}
