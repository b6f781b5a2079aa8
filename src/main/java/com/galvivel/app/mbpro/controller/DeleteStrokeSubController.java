/*
 * Implements an eraser gesture on top of DeleteStrokeService. doStart opens an action for one
 * pointer. Each doMove takes that pointer's device position, builds a square of half-width getR()
 * around it, maps the square into virtual canvas coordinates, and deletes every stroke cell with a
 * point inside it through one DeleteStrokeCmd. doFinish closes the action. All three steps lock on
 * the service object, and a move or finish that arrives with no started action does nothing.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.cmd.DeleteStrokeCmd;
import com.galvivel.app.mbpro.service.DeleteStrokeService;
import com.galvivel.app.mbpro.service.IService;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class DeleteStrokeSubController extends BaseSubController {

	private final DeleteStrokeService mDeleteStrokeService;

	final DeleteStrokeService getDeleteStrokeService() {
		return mDeleteStrokeService;
	}

	DeleteStrokeSubController(final BaseEditorViewController controller) {
		super(controller);
		mDeleteStrokeService = new DeleteStrokeService(getMainView());
	}

	@Override
	public final IService getService() {
		return mDeleteStrokeService;
	}

	@Override
	public final void doStart(final MotionEvent event, final int pointerIndex) {
		// Checking and starting under the same lock means a second pointer going down during an
		// action is ignored instead of replacing the tracked pointer.
		synchronized (getDeleteStrokeService()) {
			if (getDeleteStrokeService().isActionStarted()) {
				return;
			}
			getDeleteStrokeService().startAction(event, pointerIndex);
		}
	}

	@Override
	public final boolean doMove(final MotionEvent event) {
		synchronized (getDeleteStrokeService()) {
			if (!getDeleteStrokeService().isActionStarted())
				return false;
			final BaseBoardView mainView = getMainView();
			final ICanvasMatrix cm = getCanvasMatrix();
			{
				final int pointerId = getDeleteStrokeService().getPointerId();
				// Pointer indexes can change between events, so the stored pointer id is resolved
				// again. A negative index means that pointer is absent from this event: nothing is
				// deleted, but the view is still redrawn and true is returned.
				final int idx = event.findPointerIndex(pointerId);
				if (idx >= 0) {
					final PointF deletePointAsDevice = new PointF();
					// Stylus input goes through fixedXY, whose callback writes the corrected
					// coordinates into deletePointAsDevice; other tool types use the raw event
					// coordinates.
					if (isReallyToolTypeStylus(event, idx)) {
						fixedXY(event, idx, new IPointFixer() {

							@Override
							public final void call(float fixedX, float fixedY) {
								deletePointAsDevice.set(fixedX, fixedY);
							}
						});
					} else {
						deletePointAsDevice.set(event.getX(idx), event.getY(idx));
					}

					// 四角で近似する
					final float r = getDeleteStrokeService().getR();
					// With r = 10 and a touch at (100, 50), the square spans (90, 40) to (110, 60)
					// in device pixels before mapping.
					final float left = deletePointAsDevice.x - r;
					final float top = deletePointAsDevice.y - r;
					final float right = deletePointAsDevice.x + r;
					final float bottom = deletePointAsDevice.y + r;
					final Matrix m = new Matrix();
					cm.buildMatrixFromDeviceToVirtual(m);
					final float[] corners = { left, top, right, bottom };
					// Only the top-left and bottom-right corners are mapped, and the mapped pairs
					// are used directly as the RectF edges.
					m.mapPoints(corners);
					final RectF rect = new RectF(corners[0], corners[1], corners[2], corners[3]);
					final List<IStrokeCell> newList = new ArrayList<IStrokeCell>();
					{
						for (Map.Entry<String, IStrokeCell> entry : getEditorViewController()
								.getStrokeCellMap().entrySet()) {
							IStrokeCell v = entry.getValue();
							if (EditorViewControllerUtils.isHit2(v, rect)) {
								newList.add(v);
							}
						}
					}

					// Hits are collected first and deleted together, so one move yields at most
					// one deletion command, and none when nothing was hit.
					if (newList.size() > 0) {
						mainView.cmdExec(new DeleteStrokeCmd(mainView, getEditorViewController(),
								newList));
					}
					// The device position is stored after the hit test, whether or not anything
					// was deleted.
					getDeleteStrokeService().setDeletePoint(deletePointAsDevice);
				}
			}
		}
		// Redraw runs after the lock is released.
		doDrawAsOptimized();
		return true;
	}

	@Override
	public final void doFinish(final MotionEvent event) {
		synchronized (getDeleteStrokeService()) {
			if (!getDeleteStrokeService().isActionStarted())
				return;
			getDeleteStrokeService().finishAction();
		}
		doDrawAsOptimized();
	}

}
