package com.galvivel.app.mbpro.event;

/**
 * How the node editor was asked for: a double tap with a stylus or a finger, or a stylus long
 * press.
 */
public enum MapViewControllerActionEventModifier {
	VIRTUAL_DOUBLE_TAP_WITH_STYLUS,
	VIRTUAL_DOUBLE_TAP_WITH_FINGER,
	TOOL_TYPE_STYLUS_WITH_LONG_PRESS;
}
