/*
 * Carries one toolbar tap (the button hit, whether it was a double tap, and an integer type code),
 * together with the type-code constants the toolbars compare against.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.IBaseButton;

public class ToolbarActionEvent {

	/**
	 * Defaults to 0 when never set, which is also the value of SHOW_OVERVIEW, since that constant
	 * has no initializer.
	 */
	private int buttonType;

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	private boolean doubleTap;

	public boolean isDoubleTap() {
		return doubleTap;
	}

	public void setDoubleTap(boolean value) {
		this.doubleTap = value;
	}

	private IBaseButton button;

	public IBaseButton getButton() {
		return button;
	}

	public void setButton(IBaseButton button) {
		this.button = button;
	}

	/**
	 * These codes are public static but not final, so they can be reassigned at run time;
	 * PenToolbarController compares types against PEN_0 to PEN_2, ERASER and SELECT with ==.
	 */
	public static int SHOW_MAP = 1;
	public static int SHOW_EDIT = 2;
	public static int SHOW_OVERVIEW;

	public static int EDIT_ADD_CENTER_NODE = 100;
	public static int EDIT_REMOVE_NODE = 101;
	public static int EDIT_MAKE_NODE_COLLAPSED_IN_MAP = 102;
	public static int EDIT_MAKE_NODE_UNCOLLAPSED_IN_MAP = 103;

	public static int EDIT_UNDO_IN_MAP = 104;
	public static int EDIT_REDO_IN_MAP = 105;
	public static int EDIT_UNDO_IN_NODE_EDITOR = 112;
	public static int EDIT_REDO_IN_NODE_EDITOR = 113;
	
	public static int EDIT_REMOVE_GROUP_IN_NODE_EDITOR = 120;
	public static int EDIT_ARRANGE_GROUP_TO_TOP_IN_NODE_EDITOR = 121;
	public static int EDIT_ARRANGE_GROUP_TO_BOTTOM_IN_NODE_EDITOR = 122;
	public static int EDIT_GROUP_PASTE_IN_NODE_EDITOR = 123;
	public static int EDIT_UNGROUP_IN_NODE_EDITOR = 119;

	public static int DELETE = 12;

	public static int REDO = 11;

	public static int UNDO = 10;

	public static int BRANCH_COLOR = 40;

	/**
	 * Pen codes 20 to 22 follow the pen indices 0 to 2 in order.
	 */
	static public int PEN_0 = 20;
	static public int PEN_1 = 21;
	static public int PEN_2 = 22;

	static public int ERASER = 30;

	static public int SELECT = 31;

	static public int ADD_PAGE = 80;

	static public int COPY_PAGE = 81;

	static public int UNDO_PAGE = 82;

	static public int REDO_PAGE = 83;
	static public int DELETE_PAGE = 84;
	static public int SHOW_ACTION_BAR = 85;

}
