/*
 * Draws a node's cached stroke paths on the editor canvas. Each node is placed relative to the
 * controller's current base node cell, not at its absolute board coordinates. The contains method
 * and both draw entry points build the same matrix values through createV. Drawing can skip nodes
 * whose box is not fully inside the device window. A node with no paths yet is passed to
 * createDrawingPathList instead of being drawn. If there is no base cell, nothing is drawn and
 * contains returns false.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.painter.CellPaintFactory;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

class NodeDrawingPathRenderForEditor extends AbstractNodeDrawingPathRender {

	/**
	 * Optional paint set through setPaint; while it is still null, getPaint fills it with the
	 * default stroke paint on first use and keeps it.
	 */
	private Paint _paint;

	private final IBaseEditorViewController mNodeEditorViewController;

	NodeDrawingPathRenderForEditor(final IBaseEditorViewController controller,
			final ICanvasMatrix cm, final ScheduledExecutorService es) {
		this(controller, controller.getMainView(), cm, es);
	}

	private NodeDrawingPathRenderForEditor(
			final IBaseEditorViewController controller, final BaseBoardView view,
			final ICanvasMatrix cm, final ScheduledExecutorService es) {
		super(view, cm, es);
		mNodeEditorViewController = controller;
	}

	public final void setPaint(final Paint paint) {
		_paint = paint;
	}

	@Override
	public final Paint getPaint() {
		if (_paint == null) {
			_paint = CellPaintFactory.createDefaultStrokePaint();
		}
		return _paint;
	}

	/**
	 * Shared by every draw so no Matrix is allocated per node; its values are replaced before each
	 * use.
	 */
	private final Matrix reuseMatrix = new Matrix();

	/**
	 * Uses the supplied canvas matrix, whereas call always reads the controller's own canvas
	 * matrix.
	 */
	public final boolean contains(final INodeCell src, final ICanvasMatrix cm) {
		final INodeCell baseCell = mNodeEditorViewController.getNodeCell();
		if (baseCell == null) {
			return false;
		}
		final float[] v = createV(baseCell, src, cm);
		return NodeDrawingPathRenderUtils.contains(v, src, getDeviceWindowRectF(src));
	}

	/**
	 * Translation is the node's offset from the base cell plus the object translation, scaled,
	 * then shifted to the device center. Example: scale 2, center (400,300), base (100,50), node
	 * (130,70), translation (0,0) gives x = 400 + 30 * 2 = 460 and y = 300 + 20 * 2 = 340.
	 */
	private static float[] createV(final INodeCell baseCell,
			final INodeCell src, final ICanvasMatrix cm) {
		final float scale = cm.getScale();
		final PointF dcp = cm.getDeviceCenterPoint();
		final ObjectTranslation ot = cm.getObjectTranslation();
		return MatrixUtils.calcValues(scale, dcp.x + (-baseCell.getX() + src //
				.getX() + ot.dx) * scale, //
				dcp.y + (-baseCell.getY() + src //
						.getY() + ot.dy) * scale);
	}

	@Override
	public final void callWithoutCheckBounds(final Canvas canvas,
			final INodeCell src, final NodePathGeneratorTask2Observer obs) {
		call(canvas, src, obs, false);
	}

	@Override
	public final void callWithCheckBounds(final Canvas canvas,
			final INodeCell src, final NodePathGeneratorTask2Observer obs) {
		call(canvas, src, obs, true);

	}

	/**
	 * draw node
	 * 
	 * @param src
	 *            target
	 * @param bCheckBounds
	 *            check bounds?
	 */
	private void call(final Canvas canvas, final INodeCell src,
			final NodePathGeneratorTask2Observer obs, final boolean bCheckBounds) {
		// The base cell is read on every call, so changing the controller's node cell moves every
		// node's origin on the next call.
		final INodeCell baseCell = mNodeEditorViewController.getNodeCell();
		if (baseCell == null) {
			return;
		}
		final float[] v = createV(baseCell, //
				src, //
				mNodeEditorViewController.getCanvasMatrix());
		if (bCheckBounds) {
			if (!NodeDrawingPathRenderUtils.contains(v, src, getDeviceWindowRectF(src))) {
				return;
			}
		}
		final List<DrawingPath> ps = src.getDrawingPathList();
		if (ps == null) {
			// Nothing is drawn for this node on this call; the path list is requested with the
			// observer instead.
			createDrawingPathList(src, obs);
		} else {
			reuseMatrix.setValues(v);
			// drawing
			final Paint _paint = getPaint();
			// save and restore bracket setMatrix so the node transform does not carry over to
			// later drawing on the same canvas.
			canvas.save();
			canvas.setMatrix(reuseMatrix);
			for (final DrawingPath p : ps) {
				// Stroke width comes from each path's key, while the color stays whatever the
				// paint already holds.
				_paint.setStrokeWidth(p.getKey().getWidth());
				canvas.drawPath(p.getPath(), _paint);
			}
			canvas.restore();
		}
	}
}
