/*
 * Draws a group cell onto a canvas through a stroke cell painter, and keeps a smooth mode that can
 * be switched and read back.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;

interface IGroupDrawingPathRender {
	void call(Canvas canvas, IGroupCell gc, IStrokeCellPainter scp, float r);
	/**
	 * Groups whose drawing paths are being built.
	 */
	List<IGroupCell> getCheckList();
	void setSmoothMode(boolean on);
	boolean isSmoothMode();
}
