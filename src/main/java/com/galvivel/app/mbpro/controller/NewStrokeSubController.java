/*
 * Records a freehand stroke for the node set through setNode and commits it as an
 * AddStrokeCmdForNode. doStart opens a NewStrokeService action, doMove appends points, including
 * batched history for stylus input, and redraws, and doFinish appends the last point, converts the
 * collected points from device to virtual coordinates, simplifies them and executes the command. A
 * caller must set the node before each stroke, since doStart ignores input without one and
 * doFinish clears it.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.cmd.AddStrokeCmdForNode;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.service.IService;
import com.galvivel.app.mbpro.service.NewStrokeService;
import com.galvivel.app.mbpro.utils.LineSimplification;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

abstract class NewStrokeSubController extends BaseSubController{
    private final NewStrokeService mNewStrokeService;
    /**
     * Scratch matrix passed to the device-to-virtual transform in doFinish.
     */
    private final Matrix tmpMatrix = new Matrix();
    private Node node;

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    final NewStrokeService getNewStrokeService(){
        return mNewStrokeService;
    }
    NewStrokeSubController(BaseEditorViewController vc){
        super(vc);
        mNewStrokeService = new NewStrokeService();
    }

    @Override
    public final IService getService() {
        return mNewStrokeService;
    }

    @Override
    public final void doStart(final MotionEvent e, final int pointerIndex) {

        // The lock is held across the point-fixing path and taken again in the private doStart;
        // Java monitors are reentrant, so this does not deadlock.
        synchronized (mNewStrokeService) {
            if (mNewStrokeService.isActionStarted()) {
                return;
            }

            // Stylus points go through fixedXY before the action starts; other tool types start
            // from the raw event coordinates.
            if (isReallyToolTypeStylus(e, pointerIndex)) {
                fixedXY(e, pointerIndex,new IPointFixer() {
                    @Override
                    public final void call(float x, float y) {
                        doStart(e, pointerIndex, x, y);
                    }
                });
            } else {
                doStart(e, pointerIndex, e.getX(pointerIndex), e.getY(pointerIndex));
            }

        }
    }

    private void doStart(MotionEvent e, int pointerIndex, float x, float y) {
        // Without a node nothing is started, so later doMove and doFinish calls return early for
        // this gesture.
        if(node == null){
            return;
        }
        synchronized (mNewStrokeService) {
            mNewStrokeService.startAction(e, pointerIndex, x, y,
                    node, getEditorViewController()
                            .getCurrentSelectedPenConfig());
        }
    }

    @Override
    public final boolean doMove(final MotionEvent e) {

        synchronized (mNewStrokeService) {
            if (!mNewStrokeService.isActionStarted()) {
                return false;
            }

            final int pointIndex = e.findPointerIndex(mNewStrokeService.getPointerId());
            // An event without the tracked pointer adds no point and skips the redraw but still
            // reports the move as handled.
            if (pointIndex >= 0) {
                if (isReallyToolTypeStylus(e, pointIndex)) {
                    IPointFixer pointFixer = new IPointFixer() {
                        @Override
                        public final void call(float x, float y) {
                            mNewStrokeService.addPoint(x, y);
                        }
                    };
                    // When the event batches historical samples, each is fixed and
                    // added in order. The current position is always added last.
                    int size = e.getHistorySize();
                    // For example, an event with two historical samples adds three points: history
                    // position 0, then 1, then the current position.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            fixedXY(e,pointIndex,i,pointFixer);
                        }
                    }
                    fixedXY(e, pointIndex,pointFixer);
                } else if (e != null) {
                    mNewStrokeService.addPoint(e.getX(pointIndex), e.getY(pointIndex));
                }
                doDrawAsOptimized();
            }

            return true;
        }
    }

    @Override
    public final void doFinish(final MotionEvent e) {
        synchronized (mNewStrokeService) {
            if (!mNewStrokeService.isActionStarted()) {
                return;
            }

            int pointIndex = e.findPointerIndex(mNewStrokeService.getPointerId());

            // If the tracked pointer is missing, no command is built and both the action and the
            // node stay as they are.
            if (pointIndex >= 0) {
                if (isReallyToolTypeStylus(e, pointIndex)) {
                    IPointFixer pointFixer = new IPointFixer() {
                        @Override
                        public final void call(float x, float y) {
                            mNewStrokeService.addPoint(x, y);
                        }
                    };
                    fixedXY(e, pointIndex,pointFixer);
                } else if (e != null) {
                    mNewStrokeService.addPoint(e.getX(pointIndex), e.getY(pointIndex));
                }

                // execute AddStrokeCmdForNode
                BaseBoardView mainView = getMainView();
                TmpStrokeCell tmpStrokeCell = mNewStrokeService.getTmpStrokeCell();

                // simplify the stroke in virtual coordinates, not device coordinates
                float[] originalPts = tmpStrokeCell.getPts();
                float[] pts = EditorViewControllerUtils.transformPointListFromDeviceToVirtual(
                        tmpMatrix, getCanvasMatrix(), originalPts);
                // Ramer-Douglas-Peucker drops points lying close to the line between retained
                // points, so the command stores a reduced point array, while color and width come
                // from the temporary stroke.
                float[] reducedPoints = LineSimplification.ramerDouglasPeucker(pts);
                AddStrokeCmdForNode cmd = new AddStrokeCmdForNode(mainView, getNode(),
                        reducedPoints, tmpStrokeCell.getColor(), tmpStrokeCell.getWidth());
                mainView.cmdExec(cmd);

                mNewStrokeService.finishAction();
                // The node is cleared once the stroke is committed, so each new stroke needs
                // setNode before doStart.
                setNode(null);
            }
        }
    }

    /**
     * Implemented by subclasses to hand the point at the given history position of the pointer to
     * pointFixer; doMove calls it for each historical sample before the current point.
     */
    protected abstract void fixedXY(MotionEvent e, int pointerIndex, int historyPos, IPointFixer pointFixer);
}
