/*
 * Handles touch, stylus and toolbar input for a board editor and keeps its group cells in step
 * with group changes. Down events go through myOnTouchActionPointerDown, which picks one of four
 * sub-controllers (new stroke, delete stroke, make group, drag group) from the pointer's tool type
 * and the pen toolbar mode. Move events go to the first sub-controller that takes them, and up
 * events finish all four. Group callbacks replace, translate or remove entries in the shared group
 * cell map and request a redraw. Two toolbars, stylus calibration offsets, lazily built paints and
 * one-shot cache flags are owned here, and a single reused event notifies selection listeners.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.cmd.ArrangeGroupBottomCmd;
import com.galvivel.app.mbpro.cmd.ArrangeGroupTopCmd;
import com.galvivel.app.mbpro.cmd.CmdNotSupportException;
import com.galvivel.app.mbpro.cmd.DeleteGroupCmd;
import com.galvivel.app.mbpro.cmd.PasteGroupCmd;
import com.galvivel.app.mbpro.cmd.UngroupCmd;
import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.event.BoardViewModeChangeEvent;
import com.galvivel.app.mbpro.event.BoardViewModeChangeListener;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeListener;
import com.galvivel.app.mbpro.painter.DefaultGroupCellPainter;
import com.galvivel.app.mbpro.painter.DefaultStrokeCellPainter;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.IGroupCellPainter;
import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.toolbar.NodeEditToolbarController;
import com.galvivel.app.mbpro.toolbar.PenToolbarController;
import com.galvivel.app.mbpro.toolbar.ToolbarActionEvent;
import com.galvivel.app.mbpro.toolbar.ToolbarActionListener;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.GroupCell;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.StrokeCell;
import com.galvivel.app.mbpro.view.TmpGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * The pen toolbar controller owns the drawing mode, so every mode query and setter below forwards
 * to it. The node edit toolbar is created lazily on first use.
 */
abstract public class BaseEditorViewController extends AbstractBaseEditorViewController implements ITapSound{
    /**
     * Tap-sound listeners kept here are fired only when the close button is tapped. The same
     * listeners are also handed to both toolbars, which fire them for their own buttons.
     */
    private final List<IActionListenerForTapSound> listenerList = new ArrayList<IActionListenerForTapSound>();
    @Override
    public final void addActionListenerForTapSound(final IActionListenerForTapSound listener){
        listenerList.add(listener);
        // Calling getNodeEditToolbarController here creates the node edit toolbar if it does not
        // exist yet, so adding a listener can build that toolbar early.
        final ITapSound[] tapSounds = {mPenToolbarController,getNodeEditToolbarController()};
        for(ITapSound tapSound : tapSounds){
            tapSound.addActionListenerForTapSound(listener);
        }
    }
    /**
     * Only onSingleTapUp calls this, after the close button fires the back-to-map event.
     */
    private void performTapSoundAction(){
        for(IActionListenerForTapSound listener : listenerList){
            listener.buttonTapped();
        }
    }
    @Override
    public final boolean isSelectMode(){
        return mPenToolbarController.isSelectMode();
    }
    @Override
    public final boolean isPenMode(){
        return mPenToolbarController.isPenMode();
    }
    @Override
    public final boolean isEraserMode(){
        return mPenToolbarController.isEraserMode();
    }
    @Override
    public final int getMode(){
        return mPenToolbarController.getMode();
    }
    @Override
    public final void setMode(final int mode){
        mPenToolbarController.setMode(mode);
    }

    @Override
    public final boolean isSelectModeEnabled(){
        return mPenToolbarController.isSelectModeEnabled();
    }
    @Override
    public final void setSelectModeEnabled(boolean value){
        mPenToolbarController.setSelectModeEnabled(value);
    }
    protected final NewStrokeSubController getNewStrokeSubController() {
        return mNewStrokeSubController;
    }
    /**
     * True while a stroke is being drawn, from its start on a stylus down until the stroke
     * sub-controller finishes it.
     */
    @Override
    public final boolean isUnderStroking(){
        return mNewStrokeSubController.isUnderProcessing();
    }
    protected final DeleteStrokeSubController getDeleteStrokeSubController() {
        return mDeleteStrokeSubController;
    }

    public final IGroupCopyPasteManager getGroupCopyPasteManager(){
        return mGroupCopyPasteManager;
    }

    public final PenToolbarController getPenToolbarController(){
        return mPenToolbarController;
    }

    protected final IEditorWindowBorderManager getEditorWindowBorderManager(){
        return mEditorWindowBorderManager;
    }
    public final ToolTypeResolver getToolTypeResolver(){
        return mToolTypeResolver;

    }
    @Override
    public final void resetDoubleTapManager(){
        mDoubleTapManager.reset();
    }

    protected final IStrokeCellPainter getStrokeCellPainter(){
        return mStrokeCellPainter;
    }

    protected final IGroupCellPainter getGroupCellPainter(){
        return mGroupCellPainter;
    }
    @Override
    protected final MakeGroupSubController getMakeGroupSubController(){
        return mMakeGroupSubController;
    }
    @Override
    protected final void cancelMakeGroup(){
        mMakeGroupSubController.cancel();
    }
    /**
     * Sends the one event object made in the constructor to every listener, so listeners must not
     * keep or change it. Because the list is copy-on-write, a listener can register another
     * listener during dispatch without breaking the loop.
     */
    @Override
    protected final void fireGroupSelectionStateChangeEvent(){
        for(NodeEditorViewControllerStateChangeListener l : mStateChangeListenerList){
            l.stateChanged(mNodeEditorViewControllerStateChangeEvent);
        }
    }

    /**
     * When no page is loaded, a new default theme config is built on every call, so callers should
     * not rely on getting the same instance back.
     */
    protected final IRoThemeConfig getThemeConfig(){
        Page page = getMainView().getPage();
        return (page == null) ? new XDefaultThemeConfig() : page.getThemeConfig();
    }

    /**
     * Of the two toolbars, only the node edit toolbar's side is taken from the config.
     */
    public final void updateToolbarsPosition(final IToolbarsPositionConfig config){
        getNodeEditToolbarController().setPositionLeft(config.isNodeEditToolbarPositionOnTheLeft());
    }

    /**
     * Replaces the cell for a changed group with a new GroupCell built from the group, so its
     * drawing is rebuilt from current data. It returns null and leaves the map as it is when no
     * cell exists or the cell is the temporary selection group. The argument is cast to Group, so
     * it must be one.
     */
    private
    final IGroupCell groupChanged(IGroupForCell group){
        final IGroupCell gc = findGroupCell(group.getUuid());
        if(gc == null || gc.isTemporary()){
            return null;
        }
        // The old entry is removed under the uuid of the group the cell holds, and the new cell is
        // put under the uuid of the group passed in.
        getGroupCellMap().remove(gc.getGroup().getUuid());
        final GroupCell groupCell = new GroupCell((Group) group);
        getGroupCellMap().put(group.getUuid(), groupCell);
        getMainView().doDrawAsOptimized();
        return groupCell;
    }
    @Override
    public
    final void groupMovedAsOldStyle(IGroupForCell g){
        // A null drawing path list on the new cell means its paths are built again on the next
        // draw, not reused.
        final IGroupCell groupCell = groupChanged(g);
        if(groupCell != null)
            groupCell.setDrawingPathList(null);
    }
    @Override
    public
    final void groupMovedAsNewStyle(IGroupForCell group, float dx, float dy){
        final IGroupCell gc = findGroupCell(group.getUuid());
        if(gc != null){
            final List<DrawingPath> drawingPathList = gc.getDrawingPathList();
            if(drawingPathList != null){
                for(DrawingPath dp : drawingPathList){
                    dp.translate(dx, dy);
                }
            }
        }else{
            // With no cell for the group, the old-style path is tried, which again looks up the
            // cell by uuid.
            groupMovedAsOldStyle(group);
        }
    }

    @Override
    public
    final void tmpGroupColorChanged(List<String> idList){
        try {
            getMainView().getDbService().submit(
                    new LoadStrokeCellListTask(getMainView().getMainData(), this, idList, true));
        } catch (Exception e) {
        }
    }
    @Override
    public
    final void tmpGroupMoved(List<String> idList){
        clearTmpGroupCell();
        List<IStrokeCell> list = new ArrayList<IStrokeCell>();
        final Map<String,IStrokeCell> strokeCellMap = getStrokeCellMap();
        for(String id : idList){
            final IStrokeCell strokeCell = strokeCellMap.get(id);
            strokeCell.clearPathCache();
            list.add(strokeCell);
        }
        setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(list));
    }
    @Override
    public
    final void groupColorChanged(IGroupForCell group){
        // Handled like an old-style move: the cell is rebuilt and its path list cleared so the new
        // color is drawn.
        final IGroupCell groupCell = groupChanged(group);
        if(groupCell != null)
            groupCell.setDrawingPathList(null);
    }
    @Override
    public
    final void groupRemoved(final String groupId,final List<String> strokeIdList,final List<String> groupIdList) {
        final IGroupCell gc = findGroupCell(groupId);
        if(gc == null) return;
        getGroupCellMap().remove( gc.getGroup().getUuid());
        restoreStrokes(strokeIdList);
        restoreGroups(groupIdList);
        getMainView().doDrawAsOptimized();
    }
    /**
     * Plain flags with accessors. No code in this class reads them.
     */
    private boolean doDrawPenToolbarController;
    public boolean isDoDrawPenToolbarController() {
        return doDrawPenToolbarController;
    }
    public void setDoDrawPenToolbarController(boolean doDrawPenToolbarController) {
        this.doDrawPenToolbarController = doDrawPenToolbarController;
    }
    private boolean doDrawAddStroke;
    public boolean isDoDrawAddStroke() {
        return doDrawAddStroke;
    }
    public void setDoDrawAddStroke(boolean doDrawAddStroke) {
        this.doDrawAddStroke = doDrawAddStroke;
    }
    @Override
    protected final boolean containsToolBarBounds(final float x, final float y){
        if(mPenToolbarController.getBounds().contains(x, y))    return true;
        if(getNodeEditToolbarController().getBounds().contains(x, y)) return true;
        return false;
    }

    public final CurrentSelectedPenConfig getCurrentSelectedPenConfig(){
        return mPenToolbarController.getCurrentSelectedPenConfig();
    }
    /**
     * Built on first access, because it needs the main view, the canvas matrix and the border
     * manager. The action listener added here is attached only once.
     */
    protected final NodeEditToolbarController getNodeEditToolbarController(){
        if(_nodeEditToolBarController == null){
            _nodeEditToolBarController = new NodeEditToolbarController(this,getMainView(),getCanvasMatrix(),
                    mEditorWindowBorderManager);
            _nodeEditToolBarController.addActionListener(new ToolbarActionListener() {
                @Override
                public final void actionPerformed(ToolbarActionEvent e) {
                    // Undo and redo refresh the toolbar state afterwards so its enabled buttons
                    // match the command history.
                    final int buttonType = e.getButtonType();
                    if(buttonType == ToolbarActionEvent.EDIT_UNDO_IN_NODE_EDITOR){
                        getMainView().getCmdService().undo();
                        getNodeEditToolbarController().updateToolbarState();
                    }else if(buttonType == ToolbarActionEvent.EDIT_REDO_IN_NODE_EDITOR){
                        getMainView().getCmdService().redo();
                        getNodeEditToolbarController().updateToolbarState();
                    }else if(buttonType == ToolbarActionEvent.EDIT_UNGROUP_IN_NODE_EDITOR){
                        final IGroupCell gc = getSelectedGroupCell();
                        if(gc == null) return;
                        // The cell is deselected before the command runs. If the command is not
                        // supported, the cell stays deselected and the selection event still fires.
                        gc.setSelected(false);
                        try {
                            getMainView().cmdExec(
                                    new UngroupCmd(getMainView(),BaseEditorViewController.this,gc));
                            fireGroupSelectionStateChangeEvent();
                        } catch (CmdNotSupportException e1) {
                            fireGroupSelectionStateChangeEvent();
                        }
                    }else if(buttonType == ToolbarActionEvent.EDIT_REMOVE_GROUP_IN_NODE_EDITOR){
                        final IGroupCell gc = getSelectedGroupCell();
                        // The cell is deselected before the delete command runs, and listeners are
                        // told that the selection changed.
                        if(gc == null) return;
                        gc.setSelected(false);
                        getMainView().cmdExec(
                                new DeleteGroupCmd(getMainView(),BaseEditorViewController.this,gc));
                        fireGroupSelectionStateChangeEvent();
                    }else if(buttonType == ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_TOP_IN_NODE_EDITOR){
                        // A z-order change makes the cached sorted group lists stale, so they are
                        // reset before redrawing. If the command is not supported, the lists and
                        // display are left as they were.
                        final IGroupCell gc = getSelectedGroupCell();
                        if(gc == null) return;
                        try {
                            final ArrangeGroupTopCmd cmd = new ArrangeGroupTopCmd(getMainView(),
                                    BaseEditorViewController.this,
                                    gc);
                            getMainView().cmdExec(cmd);
                            resetSortedGroupCellLists();
                            getMainView().doDrawAsOptimized();
                        } catch (CmdNotSupportException e1) {
                        }
                    }else if(buttonType == ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_BOTTOM_IN_NODE_EDITOR){
                        final IGroupCell gc = getSelectedGroupCell();
                        if(gc == null) return;
                        try {
                            final ArrangeGroupBottomCmd cmd = new ArrangeGroupBottomCmd(getMainView(),
                                    BaseEditorViewController.this,
                                    gc);
                            getMainView().cmdExec(cmd);
                            resetSortedGroupCellLists();
                            getMainView().doDrawAsOptimized();
                        } catch (CmdNotSupportException e1) {
                        }
                    }else if(buttonType == ToolbarActionEvent.EDIT_GROUP_PASTE_IN_NODE_EDITOR){
                        // Pasting needs a copied group. The manager must be enabled, and it
                        // supplies the id of the group to paste.
                        final IGroupCopyPasteManager manager = getGroupCopyPasteManager();
                        if(manager.isEnabled()){
                            getMainView().cmdExec(new PasteGroupCmd(getMainView(),
                                    BaseEditorViewController.this,
                                    manager.getGroupId()));
                        }
                    }
                }
            });
        }
        return _nodeEditToolBarController;
    }

    /**
     * A pinch cancels any group rectangle in progress before the superclass scales, so a scale
     * gesture never finishes as a group selection.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        mMakeGroupSubController.cancel();
        return super.onScale(detector);
    }

    /**
     * A null node is ignored. Otherwise the cached branch paint is dropped so the next
     * getBranchPaint builds it again. The node itself is not kept here.
     */
    public void setNode(Node node){
        if(node == null) return;
        _branchPaint = null;
    }

    /**
     * Created on first use from the current page theme. If no page exists at that moment, the
     * paint keeps its default color until it is cleared by setNode or a page change.
     */
    protected final Paint getBranchPaint(){
        if(_branchPaint == null){
            _branchPaint = MPaintResForMap.createTmpBranchPaint();
            if(getMainView().getPage() != null)
                _branchPaint.setColor(getMainView().getPage().getThemeConfig().getNodeBorderColorAsWeak());
        }
        return _branchPaint;
    }
    /**
     * Same lazy pattern as the branch paint but with the full node border color. It is cleared
     * only when the page changes.
     */
    protected final Paint getGrayNodeDrawingPaint(){
        if(_grayNodeDrawingPaint == null){
            _grayNodeDrawingPaint = MPaintResForMap.createDefaultStrokePaint();
            if(getMainView().getPage() != null)
                _grayNodeDrawingPaint.setColor(getMainView().getPage().getThemeConfig().getNodeBorderColor());
        }
        return _grayNodeDrawingPaint;
    }

    /**
     * Outside classic mode, the temporary selection group is cleared too. At most one event is
     * fired, and only when at least one cell was actually deselected.
     */
    @Override
    protected final void clearGroupCellSelection()
    {
        boolean flag = false;
        // tmp group cell
        if(isClassicEditorMode() == false){
            final IGroupCell tmpGroupCell = getTmpGroupCell();
            if(tmpGroupCell != null){
                if(tmpGroupCell.isSelected()){
                    tmpGroupCell.setSelected(false);
                    flag = true;
                }
            }
        }

        for(Map.Entry<String, IGroupCell> entry : getGroupCellMap().entrySet()){
            final IGroupCell gc = entry.getValue();
            if(gc.isSelected()){
                gc.setSelected(false);
                flag = true;
            }
        }
        if(flag) fireGroupSelectionStateChangeEvent();
    }
    /**
     * The temporary group wins when it is selected and classic mode is off. Otherwise the first
     * selected cell in map order is returned, so with several selected cells the result depends on
     * the map's iteration order.
     */
    public final IGroupCell getSelectedGroupCell(){
        // tmp group cell
        if(isClassicEditorMode() == false){
            final IGroupCell tmpGroupCell = getTmpGroupCell();
            if((tmpGroupCell != null) && tmpGroupCell.isSelected()){
                return tmpGroupCell;
            }
        }
        for(Map.Entry<String, IGroupCell> entry : getGroupCellMap().entrySet()){
            final IGroupCell gc = entry.getValue();
            if(gc.isSelected()){
                return gc;
            }
        }
        return null;
    }
    /**
     * Same search order as getSelectedGroupCell, but it only reports whether a match exists.
     */
    public final boolean isAnyGroupSelected(){
        // tmp group cell
        if(isClassicEditorMode() == false){
            final IGroupCell tmpGroupCell = getTmpGroupCell();
            if((tmpGroupCell != null) && tmpGroupCell.isSelected()){
                return true;
            }
        }
        for(Map.Entry<String, IGroupCell> entry : getGroupCellMap().entrySet()){
            final IGroupCell gc = entry.getValue();
            if(gc.isSelected()){
                return true;
            }
        }
        return false;
    }

    public final IGroupForCell getSelectedGroup(){
        final IGroupCell gc = getSelectedGroupCell();
        if(gc == null) return null;
        return gc.getGroup();
    }

    @Override
    protected final void setHaveToClearCache(boolean b){
        _haveToClearCache = b;
    }
    /**
     * Reading this clears whichever one-shot flag made it true, so a second call in the same frame
     * may return false. The scale check does not clear anything. It stays true until
     * setPreviousScale records the current scale: with a previous scale of 1.0 and a current scale
     * of 1.5, every call returns true until 1.5 is stored. A running background shift also forces
     * true.
     */
    protected final boolean isHaveToClearCache(){
        if(_haveToClearCache){
            _haveToClearCache = false;
            return true;
        }
        if(canvasSizeChanged){
            canvasSizeChanged = false;
            return true;
        }
        if((_previousScale == null) || (_previousScale.floatValue() != getCanvasMatrix().getScale())){
            return true;
        }else{
            if(getBackgroundShiftService().isActionStarted()) return true;
            return false;
        }
    }
    /**
     * Set by the view size listener in the constructor and cleared by isHaveToClearCache.
     */
    private boolean canvasSizeChanged;

    protected final void setPreviousScale(float previousScale) {
        _previousScale = previousScale;
    }
    protected final Float getPreviousScale() {
        return _previousScale;
    }
    /**
     * Blocks the calling thread until the database executor has loaded the group's strokes. A
     * failure inside the task comes back from Future.get as an ExecutionException.
     */
    protected final List<IStrokeCell> getStrokeCellListInGroup(final IGroupCell gc) throws Exception{
        final Future<List<IStrokeCell>> submit = getMainView().getDbService().submit(
                new LoadStrokeCellListInGroupTask(getMainView().getMainData(), gc.getGroup()));
        return submit.get();
    }
    /**
     * Loads the group's direct sub-groups on the database executor and blocks the calling thread
     * like the stroke version does.
     */
    protected final List<IGroupCell> getGroupCellListInGroup(final IGroupCell gc) throws Exception{
        final Future<List<IGroupCell>> submit = getMainView().getDbService().submit(
                new LoadGroupCellListInGroupTask(getMainView().getMainData(), gc.getGroup()));
        return submit.get();
    }
    /**
     * Runs on the database executor. Each group that loadGroupListInGroup passes to the callback
     * is wrapped in a new GroupCell and added to a list owned by this call.
     */
    private static class LoadGroupCellListInGroupTask implements Callable<List<IGroupCell>> {
        private final XMainData mMainData;
        private final IGroupForCell mGroup;
        public LoadGroupCellListInGroupTask(final XMainData mainData,final IGroupForCell group){
            mMainData = mainData;
            mGroup = group;
        }
        @Override
        public final List<IGroupCell> call() throws Exception {
            final List<IGroupCell> list = new ArrayList<IGroupCell>();
            Group.loadGroupListInGroup(mMainData, mGroup.getUuid(), new IGroupCallbacker(){
                @Override
                public final void call(Group g) {
                    list.add(new GroupCell(g));
                }
            });
            return list;
        }
    }
    /**
     * Same pattern for strokes: each stroke passed to the callback becomes a new StrokeCell in the
     * returned list.
     */
    private static class LoadStrokeCellListInGroupTask implements Callable<List<IStrokeCell>> {
        private final XMainData mMainData;
        private final IGroupForCell mGroup;
        public LoadStrokeCellListInGroupTask(final XMainData mainData,final IGroupForCell group){
            mMainData = mainData;
            mGroup = group;
        }
        @Override
        public final List<IStrokeCell> call() throws Exception {
            final List<IStrokeCell> list = new ArrayList<IStrokeCell>();
            Stroke.loadStrokeListInGroup(mMainData, mGroup.getUuid(), new IStrokeCallbacker(){
                @Override
                public final void call(Stroke stroke) {
                    list.add(new StrokeCell(stroke));
                }
            });
            return list;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // Taps are offered to the pen toolbar first, then to the node edit toolbar, then to the
        // close button. The first one that handles the tap ends the handling.
        if(mPenToolbarController.onSingleTapUp(event)){
            return true;
        }
        if(getNodeEditToolbarController().onSingleTapUp(event))
            return true;
        if(mEditorWindowBorderManager.containsCloseButtonRectF(event.getX(), event.getY())){
            fireBackToMapEvent(true);
            performTapSoundAction(); // add event for tap sound
            return true;
        }
        // Outside the toolbars and the close button, a tap is reported as handled whenever
        // operation is enabled.
        if(isOperationEnabled() == false) return false;
        return true;
    }
    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // A double tap is ignored while the double-tap manager is enabled, and also when operation
        // is disabled.
        if(mDoubleTapManager.isEnabled()) return false;
        if(isOperationEnabled() == false) return false;
        // The pen toolbar sees the double tap before the toolbar bounds check, so it can react
        // even to double taps outside its own area.
        mPenToolbarController.onDoubleTap(event);

        if(containsToolBarBounds(event.getX(), event.getY())) return false;

        // A stylus double tap is consumed here and never reaches the group hit test or the
        // back-to-map event.
        if(hasStylus(event)){
            return true;
        }

        // Calibrated only when pointer 0 really is a stylus; a finger keeps its raw coordinates.
        final PointF xy = new PointF();

        if(mToolTypeResolver.isReallyToolTypeStylus(event, 0)){
            fixedXY(event,0,new IPointFixer(){
                @Override
                public final void call(float x, float y) {
                    xy.set(x, y);
                }
            });
        }else{
            xy.set(event.getX(0), event.getY(0));
        }
        IGroupCell findGroup = null;

            final ICanvasMatrix cm = getCanvasMatrix();

            // The list is walked in reverse sorted order and the first cell containing the point
            // is kept, even though the loop still visits the remaining cells.
            List<IGroupCell> sortedGroupCellReverseList = getSortedGroupCellReverseList();
            for(IGroupCell gc : sortedGroupCellReverseList){
                if(findGroup == null){
                    if(gc.contains(cm,xy.x, xy.y)){
                        findGroup = gc;
                    }
                }
            }
            if(findGroup != null){
                fireGroupDoubleTapEvent(findGroup);
            }else{
                // A double tap on empty space returns to the map, unless select mode is enabled
                // and the pen mode is active at the same time.
                if((mPenToolbarController.isSelectModeEnabled() && mPenToolbarController.isPenMode()) == false){
                    fireBackToMapEvent(false);
                }
            }
        return true;
    }

    /**
     * Shifts raw coordinates by the calibration offsets before passing them to the callback. For
     * example, with dx = 3 and dy = -2, a touch at (100, 50) becomes (103, 48). A null event does
     * nothing and the callback is not called.
     */
    protected final void fixedXY(final MotionEvent event,final IPointFixer callback){
        if(event == null) return;
        callback.call(event.getX() + getCalibrationDx(), event.getY() + getCalibrationDy());
    }

    /**
     * Same correction for a given pointer index.
     */
    protected final void fixedXY(final MotionEvent event,final int pointerIndex,final IPointFixer callback){
        if(event == null) return;
        callback.call(event.getX(pointerIndex) + getCalibrationDx(), event.getY(pointerIndex) + getCalibrationDy());
    }
    /**
     * Same correction for a historical sample, used for the batched points of a move event.
     */
    protected final void fixedXY(
            final MotionEvent event,
            final int pointerIndex,
            final int historyIndex,
            final IPointFixer callback){
        if(event == null) return;
        callback.call(event.getHistoricalX(pointerIndex, historyIndex) + getCalibrationDx(),
                event.getHistoricalY(pointerIndex, historyIndex) + getCalibrationDy());
    }

    /**
     * The calibration manager stores the offsets that every fixedXY overload adds, so changing
     * them affects all later stroke, erase, group and drag coordinates.
     */
    public final void setCalibrationDx(final int dx){
        mCalibrationManager.setCalibrationDx(dx);
    }
    public final void setCalibrationDy(final int dy){
        mCalibrationManager.setCalibrationDy(dy);
    }

    public final int getCalibrationDx(){
        return mCalibrationManager.getCalibrationDx();
    }

    public final int getCalibrationDy(){
        return mCalibrationManager.getCalibrationDy();
    }

    @Override
    public final void onButtonSecondaryClicked(MotionEvent event) {
        mPenToolbarController.onButtonSecondaryClicked(event);
    }

    /**
     * Resetting the stylus tap manager ends its guard window, so the next pointer down is not
     * blocked by the check in myOnTouchActionPointerDown.
     */
    @Override
    public final void setOmmitFirstActionPointerDown() {
        mStylusTapManager.reset();
    }
    /**
     * First and later pointer downs share one handler, so a second finger can start a gesture when
     * nothing is in progress.
     */
    @Override
    public final void onTouchActionDown(MotionEvent me){
        myOnTouchActionPointerDown(me);
    }
    @Override
    public final void onTouchActionPointerDown(MotionEvent me){
        myOnTouchActionPointerDown(me);
    }
    /**
     * The checks run in order: toolbar area, close button, the stylus tap guard, operation
     * enabled, and any gesture already in progress. Only then are the pointers examined, and the
     * first pointer that matches a rule starts exactly one sub-controller.
     */
    private void myOnTouchActionPointerDown(MotionEvent me){
        final PointF xy1 = new PointF();

        // Calibration applies only when pointer 0 really is a stylus. A finger keeps its raw
        // position for the toolbar and close button checks.
        if(mToolTypeResolver.isReallyToolTypeStylus(me, 0)){
            fixedXY(me,new IPointFixer(){
                @Override
                public void call(float x,float y){
                    xy1.set(x, y);
                }
            });
        }else{
            xy1.set(me.getX(0), me.getY(0));
        }

        if(containsToolBarBounds(xy1.x, xy1.y)) return;

        if(mEditorWindowBorderManager.containsCloseButtonRectF(xy1.x, xy1.y)) return;

        if(mStylusTapManager.isEnabled()) return; // stylus double tap prevention

        if(isOperationEnabled() == false) return;

        // Only one gesture runs at a time. A new pointer is ignored while a stroke, an erase or a
        // drag is active.
        if(mNewStrokeSubController.isUnderProcessing() ||
                        mDeleteStrokeSubController.isUnderProcessing() ||
                        mDragGroupSubController.isUnderProcessing()){
            return;
        }
        // A stylus pointer returns only in eraser or pen mode. A finger pointer and an eraser
        // pointer always return after they are handled.
        for (int pointerIndex = 0; pointerIndex < me.getPointerCount(); pointerIndex++){

            if(mToolTypeResolver.isToolTypeStylus(me,pointerIndex)){
                // a stylus in neither mode leaves the next pointer to be examined
                if(mPenToolbarController.isEraserMode()){
                    mDeleteStrokeSubController.doStart(me, pointerIndex);
                    return;
                }else if(mPenToolbarController.isPenMode()){
                    mNewStrokeSubController.setNode(getNode());
                    mNewStrokeSubController.doStart(me, pointerIndex);
                    return;
                }
            }else if(mToolTypeResolver.isToolTypeFinger(me,pointerIndex)){
                final float x = me.getX(pointerIndex);
                final float y = me.getY(pointerIndex);
                IGroupCell findGroup = null;
                final ICanvasMatrix cm = getCanvasMatrix();
                List<IGroupCell> sortedGroupCellReverseList = getSortedGroupCellReverseList();
                for(IGroupCell gc : sortedGroupCellReverseList){
                    if(gc.contains(cm,x, y)){
                        findGroup = gc;
                        break;
                    }
                }
                if(findGroup != null){
                    mDragGroupSubController.setGroupCell(findGroup);
                    mDragGroupSubController.doStart(me, pointerIndex);
                }else{
                    // Starting a new selection outside classic mode throws away the previous
                    // temporary group first.
                    if(isClassicEditorMode() == false &&
                            (getTmpGroupCell() != null)){
                        clearTmpGroupCell();
                    }
                    {
                        final Page page = getMainView().getPage();
                        // Without a page there is no theme for the selection rectangle, so no
                        // group selection starts.
                        if(page != null){
                            mMakeGroupSubController.setThemeConfig(page.getThemeConfig());
                            mMakeGroupSubController.doStart(me, pointerIndex);
                        }
                    }
                }
                return;
            }else if(mToolTypeResolver.isToolTypeEraser(me,pointerIndex)){
                final PointF xy = new PointF();
                if(mToolTypeResolver.isReallyToolTypeStylus(me, pointerIndex)){
                    fixedXY(me,pointerIndex, new IPointFixer(){
                        @Override
                        public final void call(float x,float y){
                            xy.set(x, y);
                        }
                    });
                }
                else{
                    xy.set(me.getX(pointerIndex),me.getY(pointerIndex));
                }

                IGroupCell deleteTarget = null;
                {
                    boolean found = false;
                    final ICanvasMatrix cm = getCanvasMatrix();
                    List<IGroupCell> sortedGroupCellReverseList = getSortedGroupCellReverseList();
                    for(IGroupCell gc : sortedGroupCellReverseList){
                        if(found || (gc.contains(cm,xy.x, xy.y) == false))
                            continue;
                        found = true;
                        deleteTarget = gc;
                    }
                }
                if(deleteTarget != null){
                    // The selection state is read before deselecting, so listeners hear of a
                    // change only if the deleted group had been selected.
                    final boolean selected = deleteTarget.isSelected();
                    deleteTarget.setSelected(false);
                    getMainView().cmdExec(
                            new DeleteGroupCmd(getMainView(),BaseEditorViewController.this,deleteTarget));
                    if(selected) fireGroupSelectionStateChangeEvent();
                }
                else{
                    mDeleteStrokeSubController.doStart(me, pointerIndex);
                }
                return;
            }
        }
    }

    @Override
    public final void onTouchActionMove(MotionEvent me){
        // The first sub-controller that reports it handled the move takes it. The drag
        // sub-controller is asked last and its result is not checked.
        if(mNewStrokeSubController.doMove(me))      return;
        if(mMakeGroupSubController.doMove(me))      return;
        if(mDeleteStrokeSubController.doMove(me))   return;
        mDragGroupSubController.doMove(me);
    }
    @Override
    public final void onTouchActionPointerUp(MotionEvent me){
        // The superclass handles the event first, and then every gesture is finished.
        super.onTouchActionPointerUp(me);
        myOnTouchActionPointerUp(me);
    }
    @Override
    public final void onTouchActionUp(MotionEvent me){
        super.onTouchActionUp(me);
        myOnTouchActionPointerUp(me);
    }
    private void myOnTouchActionPointerUp(MotionEvent me){
        if(me == null) return;

        // All four sub-controllers are asked to finish, whichever one was active, so each must
        // ignore a finish when it is idle.
        mNewStrokeSubController.doFinish(me);
        mMakeGroupSubController.doFinish(me);
        mDeleteStrokeSubController.doFinish(me);
        mDragGroupSubController.doFinish(me);

        // The contents are marked changed on every pointer up, even when no gesture ran.
        getMainView().setContentsChanged(true);
    }
    protected final List<NodeEditorViewControllerStateChangeListener> getStateChangeListenerList() {
        return mStateChangeListenerList;
    }

    public final void addStateChangeListener(NodeEditorViewControllerStateChangeListener l){
        mStateChangeListenerList.add(l);
    }

    @Override
    public final IGroupCell findGroupCell(String uuid){
        // A linear scan that compares each cell's group uuid instead of looking the key up, so its
        // cost grows with the number of groups.
        for(Map.Entry<String, IGroupCell> entry : getGroupCellMap().entrySet()){
            final IGroupCell gc = entry.getValue();
            if(gc.getGroup().getUuid().equals(uuid)){
                return gc;
            }
        }
        return null;
    }
    private Paint _branchPaint;
    private Paint _grayNodeDrawingPaint;
    private Float _previousScale;
    private boolean _haveToClearCache;
    private NodeEditToolbarController _nodeEditToolBarController;

    /**
     * Holds the X and Y offsets that every fixedXY overload adds to raw coordinates.
     */
    private final CalibrationManager mCalibrationManager = new CalibrationManager();

    /**
     * Copy-on-write, so fireGroupSelectionStateChangeEvent can iterate while listeners are added.
     */
    private final List<NodeEditorViewControllerStateChangeListener> mStateChangeListenerList =
            new CopyOnWriteArrayList<NodeEditorViewControllerStateChangeListener>();
    /**
     * Each sub-controller is an anonymous subclass whose fixedXY calls this controller's version,
     * so all gesture coordinates share one calibration.
     */
    private final NewStrokeSubController mNewStrokeSubController =
            new NewStrokeSubController(this){
        @Override
        protected final void fixedXY(final MotionEvent event,
                final int pointerIndex, final IPointFixer callback) {
            BaseEditorViewController.this.fixedXY(event, pointerIndex, callback);
        }
        @Override
        protected final void fixedXY(final MotionEvent event,
                final int pointerIndex, final int historyIndex, final IPointFixer callback) {
            BaseEditorViewController.this.fixedXY(event, pointerIndex, historyIndex, callback);
        }
    };
    private final DeleteStrokeSubController mDeleteStrokeSubController =  new DeleteStrokeSubController(this){
        @Override
        protected final void fixedXY(final MotionEvent event,
                final int pointerIndex, final IPointFixer callback) {
            BaseEditorViewController.this.fixedXY(event, pointerIndex, callback);
        }
    };
    /**
     * The make-group sub-controller also reaches this controller's background shift service,
     * selected group, selection event and temporary group through these overrides.
     */
    private final MakeGroupSubController mMakeGroupSubController = new MakeGroupSubController(this){
        @Override
        protected final void fixedXY(final MotionEvent event,
                final int pointerIndex, final IPointFixer callback) {
            BaseEditorViewController.this.fixedXY(event, pointerIndex, callback);
        }

        @Override
        protected BackgroundShiftService getBackgroundShiftService() {
            return BaseEditorViewController.this.getBackgroundShiftService();
        }

        @Override
        protected IGroupCell getSelectedGroupCell() {
            return BaseEditorViewController.this.getSelectedGroupCell();
        }

        @Override
        protected void fireGroupSelectionStateChangeEvent() {
            BaseEditorViewController.this.fireGroupSelectionStateChangeEvent();
        }

        @Override
        protected void clearTmpGroupCell() {
            BaseEditorViewController.this.clearTmpGroupCell();
        }
    };

    /**
     * The drag sub-controller can clear the selection and the temporary group and fire the
     * selection event through this controller.
     */
    private final DragGroupSubController mDragGroupSubController = new DragGroupSubController(this){
        @Override
        protected final void fixedXY(final MotionEvent event,
                final int pointerIndex, final IPointFixer callback) {
            BaseEditorViewController.this.fixedXY(event, pointerIndex, callback);
        }

        @Override
        protected void fireGroupSelectionStateChangeEvent() {
            BaseEditorViewController.this.fireGroupSelectionStateChangeEvent();
        }

        @Override
        protected void clearGroupCellSelection() {
            BaseEditorViewController.this.clearGroupCellSelection();
        }

        @Override
        protected void clearTmpGroupCell() {
            BaseEditorViewController.this.clearTmpGroupCell();
        }
    };

    /**
     * Field initializers run after the superclass constructor returns, so the canvas matrix is
     * available to these painters.
     */
    private IStrokeCellPainter mStrokeCellPainter = new DefaultStrokeCellPainter(getCanvasMatrix());
    private final IGroupCellPainter mGroupCellPainter;

    /**
     * Created once in the constructor and reused for every group selection change notification.
     */
    private final NodeEditorViewControllerStateChangeEvent mNodeEditorViewControllerStateChangeEvent;

    private DoubleTapManager mDoubleTapManager;

    /**
     * Its window (1000L) is longer than the stylus tap manager's (200L). While it is enabled,
     * onDoubleTap ignores the event.
     */
    private static class DoubleTapManager extends AbstractTimeKeeper{
        DoubleTapManager(){
            super(1000L);
        }
    }

    /**
     * Its 200L window, marked as 0.2 seconds on the field below, blocks pointer downs while it is
     * enabled.
     */
    private static class StylusTapManager extends AbstractTimeKeeper{
        StylusTapManager(){
            super(200L);
        }
    }
    private final StylusTapManager    mStylusTapManager;  // 0.2[sec]

    private final IEditorWindowBorderManager mEditorWindowBorderManager;

    private final IGroupCopyPasteManager mGroupCopyPasteManager;

    private final PenToolbarController mPenToolbarController;
    private final ToolTypeResolver mToolTypeResolver;


    public void destroy()
    {
    }

    /**
     * The pen toolbar is built before the tool type resolver because the resolver takes it, and
     * both depend on the border manager built just before them.
     */
    BaseEditorViewController(final BaseBoardView mainView){
        super(mainView);
        mGroupCellPainter   = new DefaultGroupCellPainter(mainView, getCanvasMatrix());
        mDoubleTapManager   = new DoubleTapManager();
        mStylusTapManager   = new StylusTapManager();

        mEditorWindowBorderManager = new DefaultEditorWindowBorderManager(mainView);

        mGroupCopyPasteManager = new GroupCopyPasteManager(mainView);
        mPenToolbarController = new PenToolbarController(mainView,mEditorWindowBorderManager);
        mToolTypeResolver = new ToolTypeResolver(mPenToolbarController);

        mNodeEditorViewControllerStateChangeEvent = NodeEditorViewControllerStateChangeEvent.
                getInstanceAsGroupSelectionChangeEvent(this);

        mainView.addModeChangeListener(new BoardViewModeChangeListener(){
            @Override
            public final void modeChanged(final BoardViewModeChangeEvent e) {
                // Eraser mode is reset to mode 0 when switching to map mode, so editing never
                // resumes in eraser mode.
                if(e.getMode() == BoardViewModeChangeEvent.MODE_MAP){
                    // eraser mode is not kept in map mode
                    if(mPenToolbarController.isEraserMode()){
                        mPenToolbarController.setMode(0);
                    }
                }
            }
        });

        mainView.addModelChangeListener(new BoardViewModelChangeListener(){
            @Override
            public final void modelChanged(Page page) {
                // A new page drops both cached paints and resets the border colors, so the next
                // drawing uses the new page's theme.
                if(page != null){
                    // page changed
                    _branchPaint = null;
                    _grayNodeDrawingPaint = null;
                    mEditorWindowBorderManager.resetColor();
                }
            }
        });

        mainView.addViewSizeChangeListener(new ViewSizeChangeListener(){
            @Override
            public final void sizeChanged(View view) {
                // Only sets the flag. The cache is cleared when the next isHaveToClearCache call
                // sees it.
                canvasSizeChanged = true;
            }
        });
    }
}
