package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

interface IBaseEditorViewController {
	BaseBoardView getMainView();
	ICanvasMatrix getCanvasMatrix();
	/**
	 * The cell of the node under edit, or null if the map has none for it.
	 */
	INodeCell getNodeCell();
	boolean isClassicEditorMode();
}
