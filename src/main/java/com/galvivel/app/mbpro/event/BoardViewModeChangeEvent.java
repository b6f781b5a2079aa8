package com.galvivel.app.mbpro.event;

/**
 * Tells which mode the board view has just entered: MODE_MAP or MODE_NODE_EDITOR.
 */
public class BoardViewModeChangeEvent {
	public static final int MODE_MAP = 0;
	public static final int MODE_NODE_EDITOR = 1;

	private final int mode;

	public BoardViewModeChangeEvent(final int mode) {
		this.mode = mode;
	}

	public final int getMode() {
		return mode;
	}
}
