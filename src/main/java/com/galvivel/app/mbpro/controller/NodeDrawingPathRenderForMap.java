/*
 * Draws node stroke paths on the map canvas. Each node sits at its own board position plus the
 * canvas object translation, scaled about the device center. MatrixClosure2 turns a node and the
 * shared canvas matrix into affine values, which both the bounds check and the draw use. contains
 * widens visibility to related nodes: a center node counts if it or any child fits, and any other
 * node counts if it or its parent fits. A node whose path list is still null is passed to
 * createDrawingPathList instead of being drawn.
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
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

class NodeDrawingPathRenderForMap extends AbstractNodeDrawingPathRender {
	@Override
	public final Paint getPaint() {
		return mPaint;
	}

	NodeDrawingPathRenderForMap(final MapViewController controller,
			final ICanvasMatrix cm, final ScheduledExecutorService es) {
		this(controller, controller.getMainView(), cm, es);
	}

	private NodeDrawingPathRenderForMap(final MapViewController controller,
			final BaseBoardView view, final ICanvasMatrix cm,
			final ScheduledExecutorService es) {
		super(view, cm, es);
		mMatrixClosure = new MatrixClosure2(cm);
		mReuseMatrix = new Matrix();
		mPaint = CellPaintFactory.createDefaultStrokePaint();
	}

	/**
	 * Built once from the constructor's canvas matrix and read on every call, so later scale or
	 * translation changes take effect without rebuilding it.
	 */
	private final MatrixClosure2 mMatrixClosure;
	private final Matrix mReuseMatrix;
	/**
	 * One paint is shared by all nodes; call resets its width and color for each path, so any
	 * earlier setting is overwritten.
	 */
	private final Paint mPaint;

	/**
	 * Checks whether the node, or for a center node one of its children,
	 * otherwise its parent, lies inside the device window.
	 * 
	 * @param src
	 *            node cell
	 */
	public final boolean contains(final INodeCell src) {
		final boolean ret;
		if (src.isTypeCenter()) {
			if (__contains(src)) {
				ret = true;
			} else {
				boolean flg = false;
				// An empty child list leaves flg false, so a center node outside the window with
				// no children is reported as not contained.
				for (final INodeCell c : src.getChildren()) {
					if (__contains(c)) {
						flg = true;
						break;
					}
				}
				ret = flg;
			}
		} else {
			if (__contains(src)) {
				ret = true;
			} else {
				boolean flg = false;
				// A node whose parent cannot be found counts as outside instead of passing the
				// exception on to the caller.
				try {
					if (__contains(src.getParentNodeCell())) {
						flg = true;
					}
				} catch (final NodeCellNotFoundException ignored) {
				}
				ret = flg;
			}
		}
		return ret;
	}

	private boolean __contains(final INodeCell src) {
		final float[] v = mMatrixClosure.getValues(src);
		// getValues returns null only for a null node, which counts as not contained.
		if (v == null) {
			return false;
		}
		return NodeDrawingPathRenderUtils.contains(v, src, getDeviceWindowRectF(src));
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

	private void call(final Canvas canvas, final INodeCell src,
			final NodePathGeneratorTask2Observer obs,
			final boolean needToCheckBounds) {
		if (needToCheckBounds) {
			// Values are computed here and again below for drawing; both reads use the canvas
			// matrix as it is at call time.
			final float[] v = mMatrixClosure.getValues(src);
			if (v == null) {
				return;
			}
			if (!NodeDrawingPathRenderUtils.contains(v, src,
					getDeviceWindowRectF(src))) {
				return;
			}
		}
		final List<DrawingPath> ps = src.getDrawingPathList();
		if (ps == null) {
			createDrawingPathList(src, obs);
		} else {
			canvas.save();
			final float[] values = mMatrixClosure.getValues(src);
			if (values == null) {
				return;
			}
			mReuseMatrix.setValues(values);
			canvas.setMatrix(mReuseMatrix);
			// drawing
			final Paint pnt = getPaint();
			for (final DrawingPath p : ps) {
				pnt.setStrokeWidth(p.getKey().getWidth());
				// Color is set for each path because the paint is shared, so each path's key fully
				// decides its stroke.
				pnt.setColor(p.getKey().getColor());
				canvas.drawPath(p.getPath(), pnt);
			}

			canvas.restore();
		}
	}

	/**
	 * Produces per-node matrix values from a canvas matrix held by reference, so each call
	 * reflects its current scale, translation and center.
	 */
	private static class MatrixClosure2 {

		MatrixClosure2(final ICanvasMatrix cm) {
			mCm = cm;
		}

		private final ICanvasMatrix mCm;

		/**
		 * create matrix values from the specified node object
		 * 
		 * @param src
		 *            node cell
		 */
		final float[] getValues(final INodeCell src) {
			if (src == null) {
				return null;
			}
			final float scale = mCm.getScale();
			final ObjectTranslation ot = mCm.getObjectTranslation();
			final PointF dcp = mCm.getDeviceCenterPoint();
			// Row-major 3x3 affine matrix with uniform scale, then translation. Example: scale
			// 0.5, center (540,960), translation (-200,100) and node (300,40) give tx = 540 + 100
			// * 0.5 = 590 and ty = 960 + 140 * 0.5 = 1030.
			return new float[] {
					//
					scale, 0, dcp.x + (ot.getDx() + src.getX()) * scale, //
					0, scale, dcp.y + (ot.getDy() + src.getY()) * scale, //
					0, 0, 1 };
		}
	}
}
