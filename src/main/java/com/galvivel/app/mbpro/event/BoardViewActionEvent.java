/*
 * Carries a board view action to listeners as a BoardViewActionEventType plus an optional payload.
 * The generic factory sets only the type, and two dedicated factories also set a group cell or a
 * pen color button index. Fields a factory does not set keep null or 0, so callers should check
 * getType before reading a payload.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.view.IGroupCell;

public class BoardViewActionEvent {
	private BoardViewActionEventType type;

	public BoardViewActionEventType getType() {
		return type;
	}

	private IGroupCell groupCell;

	public IGroupCell getGroupCell() {
		return groupCell;
	}

	/**
	 * Reads 0 for every event not built by the pen config factory, which looks the same as a real
	 * index 0 unless the type is checked.
	 */
	private int penColorButtonIndex;

	public int getPenColorButtonIndex() {
		return penColorButtonIndex;
	}

	public static BoardViewActionEvent getInstance(
			final BoardViewActionEventType type) {
		return new BoardViewActionEvent(type);
	}

	public static BoardViewActionEvent getInstanceWhenShowNodeEditorPenConfigDialogRequestOccurred(
			final int penColorButtonIndex) {
		BoardViewActionEvent ane = new BoardViewActionEvent(
				BoardViewActionEventType.TYPE_SHOW_NODE_EDITOR_PEN_CONFIG_DIALOG_REQUEST_OCCURRED,
				penColorButtonIndex);
		return ane;
	}

	public static BoardViewActionEvent getInstanceWhenGroupDoubleTapAction(
			final IGroupCell groupCell) {
		BoardViewActionEvent ane = new BoardViewActionEvent(
				BoardViewActionEventType.TYPE_GROUP_DOUBLE_TAP_ACTION,
				groupCell);
		return ane;
	}

	private BoardViewActionEvent(final BoardViewActionEventType type) {
		this.type = type;
	}

	private BoardViewActionEvent(final BoardViewActionEventType type,
			final IGroupCell groupCell) {
		this.type = type;
		this.groupCell = groupCell;
	}

	private BoardViewActionEvent(final BoardViewActionEventType type,
			final int penColorButtonIndex) {
		this.type = type;
		this.penColorButtonIndex = penColorButtonIndex;
	}
}
