package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;

/**
 * The node editor as seen by the board view and the node edit toolbar.
 */
public interface IEditorViewController {
	void addActionListener(NodeEditorViewControllerActionListener l);
	boolean isClassicEditorMode();
	/**
	 * True while a pen stroke is being drawn; zoom and shift wait until it ends.
	 */
	boolean isUnderStroking();
	void onDrawBackground(Canvas canvas);
	void onDrawContents(Canvas canvas);
	void onDrawCurrentStrokingPath(Canvas canvas);
	void onGoBackToMap();
	void resetDoubleTapManager();
	void setOmmitFirstActionPointerDown();
}
