/*
 * Turns a single-finger lasso gesture into a grouping action in the editor. doStart opens a
 * MakeGroupService action unless a background shift is running, doMove feeds finger points into
 * the service and redraws, and doFinish classifies the finished path as a delete gesture, an
 * ungroup gesture or an enclosing polygon and runs the matching commands. The three gesture steps
 * lock on the service so they don't interleave, and the add-group behavior is picked by editor
 * mode and cached.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.IPolygon;
import com.galvivel.app.mbpro.cmd.AddGroupCmd;
import com.galvivel.app.mbpro.cmd.AddGroupCmdHelper;
import com.galvivel.app.mbpro.cmd.CmdNotSupportException;
import com.galvivel.app.mbpro.cmd.DeleteGroupCmd;
import com.galvivel.app.mbpro.cmd.UngroupCmd;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.IService;
import com.galvivel.app.mbpro.service.MakeGroupService;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.TmpGroupCell;

import java.util.ArrayList;
import java.util.List;

public abstract class MakeGroupSubController extends BaseSubController {
    private final GroupCellChecker mGroupCellChecker;
    private final MakeGroupService mMakeGroupService;

    /**
     * Handed to startAction in doStart, so it must be set before the gesture begins; doFinish
     * resets it to null on every call, even when no action was running.
     */
    private IRoThemeConfig themeConfig;

    public IRoThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(IRoThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    /**
     *
     * @return true : classic mode
     * false : simple mode
     */
    private boolean isClassicEditorMode(){
        return getEditorViewController().isClassicEditorMode();
    }

    protected abstract BackgroundShiftService getBackgroundShiftService();

    final MakeGroupService getMakeGroupService() {
        return mMakeGroupService;
    }

    MakeGroupSubController(BaseEditorViewController vc) {
        super(vc);
        mGroupCellChecker = new GroupCellChecker(vc);
        mMakeGroupService = new MakeGroupService(getCanvasMatrix());
    }

    @Override
    public IService getService() {
        return mMakeGroupService;
    }

    @Override
    public final void doStart(MotionEvent e, int pointerIndex) {

        // A running background shift takes priority, so the lasso is not started at all while the
        // board is being shifted.
        if(getBackgroundShiftService().isActionStarted()){
            return;
        }

        synchronized (mMakeGroupService) {
            if (!mMakeGroupService.isActionStarted()) {
                mMakeGroupService.startAction(e, pointerIndex, themeConfig);
            }
        }
    }

    @Override
    public final boolean doMove(MotionEvent e) {

        synchronized (mMakeGroupService) {
            if (!mMakeGroupService.isActionStarted()) {
                return false;
            }
            // If a background shift starts after the lasso began, the lasso is cancelled and the
            // move is reported as not handled.
            if(getBackgroundShiftService().isActionStarted()){
                cancel();
                return false;
            }

            // Only the pointer that began the action is tracked, and only while it is a finger; a
            // missing pointer or another tool type leaves the move unhandled without adding a
            // point.
            int pointIndex = e.findPointerIndex(mMakeGroupService.getPointerId());
            if (pointIndex >= 0 && e.getToolType(pointIndex) == MotionEvent.TOOL_TYPE_FINGER) {
                float x = e.getX(pointIndex);
                float y = e.getY(pointIndex);
                mMakeGroupService.addPoint(x, y);
                doDrawAsOptimized();
            } else {
                return false;
            }

            return true;
        }
    }

    @Override
    public final void doFinish(MotionEvent e) {

        final BaseBoardView mainView = getMainView();
        synchronized (mMakeGroupService) {
            if (!mMakeGroupService.isActionStarted()) {
                return;
            }

            int pointIndex = e.findPointerIndex(mMakeGroupService.getPointerId());
            if (pointIndex >= 0 && e.getToolType(pointIndex) == MotionEvent.TOOL_TYPE_FINGER) {
                float x = e.getX(pointIndex);
                float y = e.getY(pointIndex);
                mMakeGroupService.addPoint(x, y);

                // The checks run in this order, so a path that counts as a delete gesture is never
                // treated as ungroup or enclose; only when both fail is the path used as a
                // polygon, and an invalid polygon clears the current selection instead.
                if (mMakeGroupService.isDeleteStrokeOrGroupGesture(mainView)) {
                    doFinishGroupingWhenDeleteGestureCase();
                } else if (mMakeGroupService.isUngroupGesture(mainView)) {
                    doFinishGroupingWhenUngroupGestureCase();
                } else {
                    IPolygon polygon = mMakeGroupService.getPolygon();
                    if (AddGroupCmdHelper.valid(getEditorViewController(), polygon)) {
                        getAddGroupActionClosure().call(getEditorViewController(), mainView, polygon);
                    } else {
                        doFinishGroupingWhneEnclosingCaseButNothing();
                    }
                }
                // finishAction and the redraw happen only when the final point came from the
                // tracked finger; otherwise the action stays started.
                mMakeGroupService.finishAction();
                doDrawAsOptimized();
            }
        }
        setThemeConfig(null);
    }

    private void doFinishGroupingWhenDeleteGestureCase() {
        // Each group cell found for the gesture is deselected before its DeleteGroupCmd runs, and
        // the selection event fires only for cells that were selected.
        for (IGroupCell groupCell : mGroupCellChecker.findGroupCellList(this)) {
            boolean wasSelected = groupCell.isSelected();
            groupCell.setSelected(false);
            getMainView().cmdExec(new DeleteGroupCmd(getMainView(), getEditorViewController(), groupCell));
            if (wasSelected) {
                fireGroupSelectionStateChangeEvent();
            }
        }
    }

    private void doFinishGroupingWhenUngroupGestureCase() {

        for (IGroupCell groupCell : mGroupCellChecker.findGroupCellList(this)) {
            boolean wasSelected = groupCell.isSelected();
            groupCell.setSelected(false);

            // A group that can't be ungrouped raises CmdNotSupportException; it is ignored so the
            // remaining groups are still processed, and that cell stays deselected.
            try {
                getMainView().cmdExec(new UngroupCmd(getMainView(), getEditorViewController(), groupCell));
            } catch (CmdNotSupportException e) {
                // do nothing
            }
            if (wasSelected) {
                fireGroupSelectionStateChangeEvent();
            }
        }
    }

    private void doFinishGroupingWhneEnclosingCaseButNothing() {
        IGroupCell groupCell = getSelectedGroupCell();
        if (groupCell != null) {
            // A temporary group is discarded outright while a stored group is only deselected;
            // both cases notify listeners, and nothing happens when no group is selected.
            if (groupCell.isTemporary()) {
                clearTmpGroupCell();
            } else {
                groupCell.setSelected(false);
            }
            fireGroupSelectionStateChangeEvent();
        }
    }
    private IAddGroupActionClosure addGroupClosure;
    /**
     * Drops the cached closure so the next enclosing gesture picks the closure for the editor mode
     * in effect at that time.
     */
    final void clearAddGroupClosure(){
        addGroupClosure = null;
    }
    private IAddGroupActionClosure getAddGroupActionClosure(){
        // Created lazily and kept until cleared, so a mode switch without clearAddGroupClosure
        // keeps the old behavior.
        if(addGroupClosure == null){
            if(isClassicEditorMode()){
                addGroupClosure = new ClassicEditorModeAddGroupActionClosure();
            }else{
                addGroupClosure = new SimpleEditorModeAddGroupActionClosure();
            }
        }
        return addGroupClosure;
    }
    private interface IAddGroupActionClosure {
        void call(BaseEditorViewController vc, BaseBoardView mainView, IPolygon polygon);
    }
    private static class ClassicEditorModeAddGroupActionClosure implements IAddGroupActionClosure{
        @Override
        public final void call(BaseEditorViewController vc, BaseBoardView mainView, IPolygon polygon) {
            // Classic mode commits at once: the strokes and existing groups inside the polygon are
            // joined into a new group through an AddGroupCmd run by the main view.
            List<String> strokeUuidList = AddGroupCmdHelper.findStrokeUuidListInPolygon(vc, polygon);
            List<String> groupUuidList = AddGroupCmdHelper.findGroupUuidListInPolygon(vc, polygon);
            mainView.cmdExec(new AddGroupCmd(mainView, vc,
                    strokeUuidList, groupUuidList));
        }
    }
    private static class SimpleEditorModeAddGroupActionClosure implements IAddGroupActionClosure{
        @Override
        public final void call(BaseEditorViewController vc, BaseBoardView mainView, IPolygon polygon) {
            // Simple mode runs no command; it wraps the stroke cells inside the polygon in a
            // temporary group cell, and UUIDs without an entry in the stroke cell map are skipped.
            List<String> strokeUuidList = AddGroupCmdHelper.findStrokeUuidListInPolygon(vc, polygon);
            final List<IStrokeCell> strokeCellList = new ArrayList<IStrokeCell>();
            for (String strokeUuid : strokeUuidList) {
                IStrokeCell strokeCell = vc.getStrokeCellMap().get(strokeUuid);
                if (strokeCell != null) {
                    strokeCellList.add(strokeCell);
                }
            }
            // temporary group cell
            vc.setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(strokeCellList));
        }
    }

    protected abstract IGroupCell getSelectedGroupCell();

    protected abstract void clearTmpGroupCell();

    protected abstract void fireGroupSelectionStateChangeEvent();



}
