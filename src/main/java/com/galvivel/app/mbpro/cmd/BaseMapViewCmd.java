package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.INodeCell;

/**
 * A command on the nodes of the map.
 */
abstract class BaseMapViewCmd extends AbstractNodeBaseCmd {

	BaseMapViewCmd(final IBaseBoardViewForCmd mainView) {
		super(mainView);
	}

	/**
	 * null when the map holds no cell for the node.
	 */
	protected final INodeCell findNodeCell(final String nodeUuid) {
		return getMainView().getMapViewControllerForCmd().findNodeCell(nodeUuid);
	}
}
