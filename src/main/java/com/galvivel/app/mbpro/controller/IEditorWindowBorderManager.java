package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.toolbar.PenToolbarController;

/**
 * The node editor's window border with its close button.
 */
public interface IEditorWindowBorderManager extends IWindowBorderManager {
	void buildClipPath(Path path);
	Path getContentPathForClip();
	RectF getCloseButtonRectF();
	boolean containsCloseButtonRectF(float x, float y);
	void onDrawWindowBorder(Canvas canvas);
	/**
	 * Takes the colors again from the current page's theme.
	 */
	void resetColor();
	/**
	 * The close button is placed on the side opposite the pen toolbar.
	 */
	void setPenToolbarController(PenToolbarController controller);
}
