/*
 * Signals that the group selection in an editor controller changed, carrying that controller and a
 * type code. TYPE_GROUP_SELECTION_CHANGE, which is 0, is the only code defined, and the single
 * factory always sets it.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.controller.BaseEditorViewController;

public class NodeEditorViewControllerStateChangeEvent {
	public static int TYPE_GROUP_SELECTION_CHANGE = 0;

	private BaseEditorViewController nodeEditorViewController;

	public BaseEditorViewController getBaseEditorViewController() {
		return nodeEditorViewController;
	}

	private int type;

	public int getType() {
		return type;
	}

	public static NodeEditorViewControllerStateChangeEvent getInstanceAsGroupSelectionChangeEvent(
			final BaseEditorViewController nodeEditorViewController) {
		NodeEditorViewControllerStateChangeEvent e = new NodeEditorViewControllerStateChangeEvent(
				nodeEditorViewController, TYPE_GROUP_SELECTION_CHANGE);
		return e;
	}

	private NodeEditorViewControllerStateChangeEvent(
			final BaseEditorViewController nodeEditorViewController,
			final int type) {
		this.nodeEditorViewController = nodeEditorViewController;
		this.type = type;
	}

}
