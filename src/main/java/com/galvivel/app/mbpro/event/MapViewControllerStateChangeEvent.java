/*
 * Reports a change in a MapViewController's selection, carrying the controller, the affected node
 * cell and an int type code. Three factories share one private constructor and differ only in the
 * code they pass: 0 for a node selection change, 10 for a branch selection and 11 for a branch
 * unselection. Listeners compare getType against these constants to tell the cases apart.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.view.INodeCell;

public class MapViewControllerStateChangeEvent {
	public static int TYPE_NODE_SELECTION_CHANGE = 0;
	private MapViewController mapViewController;

	public MapViewController getMapViewController() {
		return mapViewController;
	}

	private INodeCell nodeCell;

	public INodeCell getNodeCell() {
		return nodeCell;
	}

	private int type;

	public int getType() {
		return type;
	}

	public static MapViewControllerStateChangeEvent getInstanceAsNodeSelectionChangeEvent(
			final MapViewController mapViewController, final INodeCell nodeCell) {
		MapViewControllerStateChangeEvent e = new MapViewControllerStateChangeEvent(
				mapViewController, nodeCell, TYPE_NODE_SELECTION_CHANGE);
		return e;
	}

	/**
	 * The branch codes 10 and 11 differ from the node selection code 0, so getType alone separates
	 * all three cases.
	 */
	public static int TYPE_BRANCH_SELECTION = 10;

	public static MapViewControllerStateChangeEvent getInstanceAsBranchSelectionEvent(
			final MapViewController mapViewController, final INodeCell nodeCell) {
		MapViewControllerStateChangeEvent e = new MapViewControllerStateChangeEvent(
				mapViewController, nodeCell, TYPE_BRANCH_SELECTION);
		return e;
	}

	public static int TYPE_BRANCH_UN_SELECTION = 11;

	public static MapViewControllerStateChangeEvent getInstanceAsBranchUnSelectionEvent(
			final MapViewController mapViewController, final INodeCell nodeCell) {
		MapViewControllerStateChangeEvent e = new MapViewControllerStateChangeEvent(
				mapViewController, nodeCell, TYPE_BRANCH_UN_SELECTION);
		return e;
	}

	private MapViewControllerStateChangeEvent(
			final MapViewController mapViewController, final INodeCell nodeCell,
			final int type) {
		this.mapViewController = mapViewController;
		this.nodeCell = nodeCell;
		this.type = type;
	}

}
