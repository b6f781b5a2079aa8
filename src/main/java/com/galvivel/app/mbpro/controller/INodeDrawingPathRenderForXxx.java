/*
 * Draws a node cell onto a canvas with or without a bounds check, reporting to a path generator
 * observer, and carries a Paint and a RenderingEngineStatus.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.view.INodeCell;

interface INodeDrawingPathRenderForXxx {
	Paint getPaint();
	void callWithCheckBounds(Canvas canvas, INodeCell src, NodePathGeneratorTask2Observer obs);
	void callWithoutCheckBounds(Canvas canvas, INodeCell src, NodePathGeneratorTask2Observer obs);
	RenderingEngineStatus getStatus();
	void setStatus(RenderingEngineStatus status);
}
