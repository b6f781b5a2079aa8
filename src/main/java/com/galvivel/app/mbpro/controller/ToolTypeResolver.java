/*
 * Classifies a pointer's tool type and lets a finger stand in for other tools. In select mode with
 * eraser mode, a finger counts as an eraser. In select mode with pen or eraser mode, a finger
 * counts as a stylus. In eraser mode a finger therefore passes both checks. Finger and real-stylus
 * checks ignore the modes.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

class ToolTypeResolver {

	ToolTypeResolver(IModeController modeToolbarController) {
		this.mModeToolbarController = modeToolbarController;
	}
	
	private IModeController mModeToolbarController;
	
	final boolean isToolTypeFinger(MotionEvent e, int index) {
		return e.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER;
	}

	/**
	 * Checks the hardware type only, with no finger substitution.
	 */
	final boolean isReallyToolTypeStylus(MotionEvent e, int index) {
		return e.getToolType(index) == MotionEvent.TOOL_TYPE_STYLUS;
	}
	
	final boolean isToolTypeEraser(MotionEvent e, int index) {
		if (mModeToolbarController.isSelectModeEnabled()) {
			
			if (mModeToolbarController.isEraserMode()) {
				// finger is eraser.
				if (e.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER) {
					return true;
				}
			}
		}
		
		// Outside the finger case, only a real eraser tool matches.
		return e.getToolType(index) == MotionEvent.TOOL_TYPE_ERASER;
	}
	
	final boolean isToolTypeStylus(MotionEvent e, int index) {
		if (mModeToolbarController.isSelectModeEnabled()) {
			// finger acts as stylus in pen or eraser mode.
			if (mModeToolbarController.isPenMode() || 
					mModeToolbarController.isEraserMode()) {
				if (e.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER) {
					return true;
				}
			}
		}
		
		return e.getToolType(index) == MotionEvent.TOOL_TYPE_STYLUS;
	}
}
