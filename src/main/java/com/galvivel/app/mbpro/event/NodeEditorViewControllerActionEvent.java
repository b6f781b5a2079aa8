/*
 * Carries an action raised by the node editor as a type code plus a node or group cell, depending
 * on the factory used. Each factory creates a bare event, then sets at most one payload and the
 * type through private setters, so any payload a factory does not set stays null.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IGroupCell;

public class NodeEditorViewControllerActionEvent {
	private int type;

	public final int getType() {
		return type;
	}

	private void setType(final int type) {
		this.type = type;
	}

	private Node node;

	public final Node getNode() {
		return node;
	}

	private void setNode(final Node node) {
		this.node = node;
	}

	private IGroupCell groupCell;

	public final IGroupCell getGroupCell() {
		return groupCell;
	}

	private void setGroupCell(final IGroupCell groupCell) {
		this.groupCell = groupCell;
	}

	/**
	 * 0 returns to the map with the node, 1 is a group double tap with the cell, and 2 switches
	 * editor mode with no payload. An unset type would also read 0, but every factory sets it.
	 */
	public static int TYPE_GROUP_DOUBLE_TAP_ACTION = 1;
	public static int TYPE_EDITOR_MODE_CHANGE_ACTION = 2;
	public static int TYPE_BACK_TO_MAP_ACTION = 0;

	public static NodeEditorViewControllerActionEvent getInstanceAsEditorModeChange() {
		NodeEditorViewControllerActionEvent e = new NodeEditorViewControllerActionEvent();
		e.setType(TYPE_EDITOR_MODE_CHANGE_ACTION);
		return e;
	}

	public static NodeEditorViewControllerActionEvent getInstanceAsBackToMap(
			final Node node) {
		NodeEditorViewControllerActionEvent e = new NodeEditorViewControllerActionEvent();
		e.setNode(node);
		e.setType(TYPE_BACK_TO_MAP_ACTION);
		return e;
	}

	public static NodeEditorViewControllerActionEvent getInstanceAsGroupDoubleTap(
			final IGroupCell groupCell) {
		NodeEditorViewControllerActionEvent e = new NodeEditorViewControllerActionEvent();
		e.setGroupCell(groupCell);
		e.setType(TYPE_GROUP_DOUBLE_TAP_ACTION);
		return e;
	}
}
