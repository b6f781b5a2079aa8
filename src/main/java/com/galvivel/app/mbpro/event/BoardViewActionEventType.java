/*
 * Kinds of board view action an event can carry.
 */
package com.galvivel.app.mbpro.event;

public enum BoardViewActionEventType {
	TYPE_PAGE_LOADED,
	TYPE_SHOW_NODE_EDITOR_PEN_CONFIG_DIALOG_REQUEST_OCCURRED,
	TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED,
	TYPE_GROUP_DOUBLE_TAP_ACTION;
}
