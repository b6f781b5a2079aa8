/*
 * Abstract controller for the map screen. It keeps one INodeCell per node in a concurrent map
 * keyed by node UUID. Touch-down events are hit-tested against those cells and routed to abstract
 * start/move/finish hooks that subclasses implement for dragging, creating, switching and resizing
 * nodes. It wires the fullscreen, branch and map-edit toolbars and shows or hides them on board
 * mode changes. setPage and saveState copy canvas scale and translation between the canvas matrix
 * and the current Page. Node lifecycle callbacks clear caches and selections and then redraw, and
 * _operationEnabled blocks touch handling while a page is being set up.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.cmd.AddCenterNodeCmd;
import com.galvivel.app.mbpro.cmd.ChangeBranchColorCmd;
import com.galvivel.app.mbpro.cmd.DeleteNodeCmd;
import com.galvivel.app.mbpro.cmd.MakeNodeCollapsedCmd;
import com.galvivel.app.mbpro.cmd.MakeNodeUncollapsedCmd;
import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeDrawingCache;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.provider.MyDbHelper;
import com.galvivel.app.mbpro.event.BoardViewModeChangeEvent;
import com.galvivel.app.mbpro.event.BoardViewModeChangeListener;
import com.galvivel.app.mbpro.event.MapViewControllerActionEvent;
import com.galvivel.app.mbpro.event.MapViewControllerActionEventModifier;
import com.galvivel.app.mbpro.event.MapViewControllerActionListener;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeListener;
import com.galvivel.app.mbpro.painter.CenterNodeResizeHandleUtilsForHit;
import com.galvivel.app.mbpro.painter.NodeCellPainterForMap;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.CenterNodeResizeService;
import com.galvivel.app.mbpro.service.NodeCreateService;
import com.galvivel.app.mbpro.service.NodeDragService;
import com.galvivel.app.mbpro.service.NodeSwService;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.task.SetupPageTask;
import com.galvivel.app.mbpro.task.SetupPageTaskObserver;
import com.galvivel.app.mbpro.toolbar.BranchToolbarController;
import com.galvivel.app.mbpro.toolbar.FullscreenController;
import com.galvivel.app.mbpro.toolbar.MapEditToolbarController;
import com.galvivel.app.mbpro.toolbar.ToolbarActionEvent;
import com.galvivel.app.mbpro.toolbar.ToolbarActionListener;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.NodeHandleSize;
import com.galvivel.app.mbpro.view.button.ColorButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Concrete subclasses supply the gesture phases, the children-cache reset, the branch-color task
 * lookup and the content drawing; this class decides when each gesture phase is called.
 */
public abstract class MapViewController
        extends BackgroundShiftControllerForMap implements IMapViewControllerForCmd, ITapSound {

    /**
     * Upper zoom bound returned by getMaximumScale; with MIN_SCALE it limits the canvas scale to
     * the range 0.05 to 1.0.
     */
    private static float MAX_SCALE = 1.0f;
    private static float MIN_SCALE = 0.05f;

    /**
     * Stroke width and opaque light gray applied once to mBranchPaint in the constructor.
     */
    private static float CONNECTION_LINE_WIDTH = MPaintResForMap.CONNECTION_LINE_WIDTH;
    private static int CONNECTION_LINE_COLOR = Color.argb(255, 204, 204, 204);

    /**
     * Executor passed to the lazily created NodeDrawingPathRenderForMap; destroy does not shut
     * this one down.
     */
    private final ScheduledExecutorService mService;
    /**
     * Cells keyed by node UUID, as findNodeCell(String) shows. A ConcurrentHashMap lets the many
     * scans below run while other threads modify the map without a
     * ConcurrentModificationException, but its iteration order is not insertion order.
     */
    private final Map<String, INodeCell> mNodeCellMap;
    /**
     * Created on first call to getMapEditToolbarController, which also registers its action
     * listener; read it only through that getter.
     */
    private MapEditToolbarController _mapEditToolBarController;
    /**
     * While this manager is enabled, single taps are not forwarded to the fullscreen controller;
     * it is reset whenever the board enters map mode.
     */
    private final CloseButtonTapManager mCloseButtonTapManager;
    private final BranchToolbarController mBranchToolbarController;
    private final FullscreenController mFullscreenController;
    /**
     * Single-threaded scheduler owned by this controller, handed to doFinishNodeDrag and shut down
     * in destroy.
     */
    private final ScheduledExecutorService mScheduledExecutorService;
    private final NodeDragService mNodeDragService;
    private final NodeCreateService mNodeCreateService;
    private final NodeSwService mNodeSwService;
    private final CenterNodeResizeService mCenterNodeResizeService;
    /**
     * Shared stroke paint for connection lines, exposed to subclasses through getBranchPaint.
     */
    private final Paint mBranchPaint;

    /**
     * Page currently shown; null means no page is loaded, and saveState then does nothing.
     */
    private Page _page;
    // region Variables that are for optimization
    private boolean _optimizeWhenZoom;
    /**
     * Set from outside while a node is being dragged so drawing code can take a cheaper path.
     */
    private boolean _optimizeWhenDragNode;
    private boolean _optimizeWhenBackgroundShift;
    // endregion

    private NodeDrawingPathRenderForMap _render;

    /**
     * Stays null until set; getNodeHandleSize substitutes NodeHandleSize.DEFAULT.
     */
    private NodeHandleSize _nodeHandleSize;

    private NodeCellPainterForMap _nodeCellPainter;

    /**
     * Remembers the most recently selected cell; set when a node is created and cleared on double
     * tap and on a touch-down that hits no cell.
     */
    private PreviousSelectedNodeCellKeeper
            mPreviousSelectedNodeCellKeeper = new PreviousSelectedNodeCellKeeper();
    private boolean _newBranchRenderRuleEnabled;
    /**
     * Boxed so it stays null until a branch-selection event arrives for a cell that has a node.
     */
    private Integer _selectedBranchColor;
    /**
     * Single thread, so MyLoadNodeListTask jobs from nodeRecovered run one at a time in submit
     * order; shut down in destroy.
     */
    private ExecutorService mNodeRecoveredThreadService = Executors.newSingleThreadExecutor();
    /**
     * One-shot flag; the next touch-down only clears it and is otherwise ignored.
     */
    private boolean _preventDefault;
    /**
     * Master switch; when false, isOperationEnabled returns false whatever _operationEnabled
     * holds.
     */
    private boolean _editable;
    /**
     * Cleared while setPage loads a page and set again when SetupPageTask reports done.
     */
    private boolean _operationEnabled;

    /**
     * Copy-on-write so listeners added during a dispatch do not disturb the loop, which iterates a
     * snapshot.
     */
    private final List<MapViewControllerActionListener>
            mActionListenerList = new CopyOnWriteArrayList<>();

    private final List<MapViewControllerStateChangeListener>
            mStateChangeListenerList = new CopyOnWriteArrayList<>();

    /**
     * Registers the listener on all three toolbars; the map-edit toolbar controller is created
     * here if it does not exist yet.
     */
    @Override
    public final void addActionListenerForTapSound(IActionListenerForTapSound actionListener) {

        final ITapSound[] tapSounds = {
                mFullscreenController, mBranchToolbarController, getMapEditToolbarController()
        };
        for (ITapSound tapSound : tapSounds) {
            tapSound.addActionListenerForTapSound(actionListener);
        }
    }

    /**
     * Lazily falls back to DEFAULT, so passing null to the setter restores the default on the next
     * read.
     */
    public final NodeHandleSize getNodeHandleSize() {
        if (_nodeHandleSize == null) {
            _nodeHandleSize = NodeHandleSize.DEFAULT;
        }
        return _nodeHandleSize;
    }

    public final void setNodeHandleSize(NodeHandleSize nodeHandleSize) {
        _nodeHandleSize = nodeHandleSize;
    }

    public boolean isNewBranchRenderRuleEnabled() {
        return _newBranchRenderRuleEnabled;
    }

    public final void setNewBranchRenderRuleEnabled(boolean newRenderRuleEnabled) {
        this._newBranchRenderRuleEnabled = newRenderRuleEnabled;
    }

    @Override
    public final void setPreventDefault(boolean preventDefault) {
        _preventDefault = preventDefault;
    }

    /**
     * The branch toolbar is built before the fullscreen controller because FullscreenController
     * takes it as an argument. The state listener registered here is added before any subclass
     * constructor runs, so it is first in the list and sees each state event before listeners
     * added later.
     */
    MapViewController(BaseBoardView view, ScheduledExecutorService service) {
        super(view);
        this.mService = service;
        mCloseButtonTapManager = new CloseButtonTapManager();
        mNodeCellMap = new ConcurrentHashMap<>();
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mNodeDragService = new NodeDragService(this);
        mNodeCreateService = new NodeCreateService(this);
        mNodeSwService = new NodeSwService();
        mCenterNodeResizeService = new CenterNodeResizeService();
        // Round caps and a stroke style mean the paint draws connection lines as outlines, not
        // filled shapes.
        mBranchPaint = new Paint();
        mBranchPaint.setAntiAlias(true);
        mBranchPaint.setStyle(Paint.Style.STROKE);
        mBranchPaint.setStrokeCap(Paint.Cap.ROUND);
        mBranchPaint.setStrokeWidth(CONNECTION_LINE_WIDTH);
        mBranchPaint.setColor(CONNECTION_LINE_COLOR);

        mBranchToolbarController = new BranchToolbarController(view);

        // region Control BranchToolbar color button tap
        mBranchToolbarController.addActionListener(new ToolbarActionListener() {

            @Override
            public void actionPerformed(ToolbarActionEvent e) {
                // change to selected color
                final List<INodeCell> targets = new ArrayList<>();
                for (INodeCell nodeCell : mNodeCellMap.values()) {
                    if (nodeCell.isBranchSelected()) {
                        if (nodeCell.getNode() != null) {
                            targets.add(nodeCell);
                        }
                    }
                }
                // With no branch selected, the tap does nothing; otherwise all targets go into a
                // single ChangeBranchColorCmd run through the view's command executor.
                if (targets.size() > 0) {
                    final int color = ((ColorButton) e.getButton()).getColor();
                    getMainView().cmdExec(new ChangeBranchColorCmd(getMainView(), targets, color));
                }
            }
        });
        // endregion

        mFullscreenController = new FullscreenController(view, mBranchToolbarController);
        // region Control visibility of toolbars when mode changed
        view.addModeChangeListener(new BoardViewModeChangeListener() {

            @Override
            public void modeChanged(BoardViewModeChangeEvent event) {
                final int mode = event.getMode();
                if (mode == BoardViewModeChangeEvent.MODE_MAP) {
                    // Reset first so that the close-button manager's state from an earlier visit
                    // does not keep blocking fullscreen taps.
                    mCloseButtonTapManager.reset();
                    mFullscreenController.showToolbar();
                    mBranchToolbarController.showToolbar();
                    getMapEditToolbarController().showToolbar();
                    getMainView().getNodeEditorViewController().getPenToolbarController()
                            .hideToolbar();
                } else if (mode == BoardViewModeChangeEvent.MODE_NODE_EDITOR) {
                    mFullscreenController.hideToolbar();
                    mBranchToolbarController.hideToolbar();
                    getMapEditToolbarController().hideToolbar();
                    getMainView().getNodeEditorViewController().getPenToolbarController()
                            .showToolbar();
                }
            }
        });
        // endregion

        addStateChangeListener(new MapViewControllerStateChangeListener() {

            @Override
            public void stateChanged(MapViewControllerStateChangeEvent e) {
                if (e.getType() == MapViewControllerStateChangeEvent.TYPE_BRANCH_SELECTION) {

                    // The color is copied only when both the cell and its node exist; otherwise
                    // the previous selected color is kept.
                    if (e.getNodeCell() != null && e.getNodeCell().getNode() != null) {
                        setSelectedBranchColor(e.getNodeCell().getNode().getBranchColor());
                    }

                    // set the selected branch
                    for (INodeCell nodeCell : mNodeCellMap.values()) {
                        nodeCell.setBranchSelected(false);
                    }
                    e.getNodeCell().setBranchSelected(true);
                    for (INodeCell nodeCell : e.getNodeCell().getAllChildren()) {
                        nodeCell.setBranchSelected(true);
                    }
                    mBranchToolbarController.updateToolbarState();
                    getMainView().doDrawAsOptimized();
                } else if (e.getType()
                        == MapViewControllerStateChangeEvent.TYPE_BRANCH_UN_SELECTION) {
                    for (INodeCell nodeCell : mNodeCellMap.values()) {
                        nodeCell.setBranchSelected(false);
                    }
                    mBranchToolbarController.updateToolbarState();
                    getMainView().doDrawAsOptimized();
                }
            }
        });

        {
            // reset translation position
            final ObjectTranslation ot = getCanvasMatrix().getObjectTranslation();
            ot.setDx(0);
            ot.setDy(0);
        }
    }

    protected final PreviousSelectedNodeCellKeeper getPreviousSelectedNodeCellKeeper() {
        return mPreviousSelectedNodeCellKeeper;
    }

    /**
     * Disables rendering first; this creates the renderer if none existed. shutdownNow interrupts
     * running tasks on both executors and discards queued ones.
     */
    public final void destroy() {
        setRenderingEngineStateDisabled();
        mScheduledExecutorService.shutdownNow();
        if (mNodeRecoveredThreadService != null) mNodeRecoveredThreadService.shutdownNow();
    }

    public final boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
    }

    /**
     * Check whether or not either moving NodeHandle(BaseBoardTouchEventController) is enabled.
     */
    @Override
    protected final boolean isOperationEnabled() {
        if (!_editable) {
            return false;
        }
        return _operationEnabled;
    }

    protected final void setOperationEnabled(boolean operationEnabled) {
        _operationEnabled = operationEnabled;
    }

    /**
     * Copies the current scale and translation into the page, marks only those three keys as
     * updated, then saves on the view's database executor. The page is captured in a final local,
     * so the save targets this page even if setPage switches pages before the task runs.
     */
    public final void saveState() {
        final ICanvasMatrix canvasMatrix = getCanvasMatrix();
        final ObjectTranslation ot = canvasMatrix.getObjectTranslation();
        final Page page = this.getPage();
        if (page == null) {
            return;
        }
        page.setCanvasScale(canvasMatrix.getScale());
        page.setCanvasDx(ot.getDx());
        page.setCanvasDy(ot.getDy());
        {
            final List<PageItemKey> keys = new ArrayList<>();
            keys.add(PageItemKey.canvasScale);
            keys.add(PageItemKey.canvasDx);
            keys.add(PageItemKey.canvasDy);
            page.updateUpdateTime(keys);
        }
        {
            final BaseBoardView mainView = getMainView();
            mainView.getDbService().submit(new Runnable() {

                @Override
                public void run() {
                    page.save(mainView.getMainData());
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void clearDrawingPathListCache(Node node) {

        final INodeCell nodeCell = findNodeCell(node);
        if (nodeCell == null) {
            return;
        }
        nodeCell.setDrawingPathList(null);
        NodeDrawingCache.remove(
                MyDbHelper.getInstance(getMainView().getContext()), node.getUuid());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onGoToNodeEditor(Node node) {
        getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
        saveState();
    }

    @Override
    public final void onCloseMap() {
        getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
        saveState();
        mNodeCellMap.clear();
    }

    @Override
    protected final float getMinimumScale() {
        return MIN_SCALE;
    }

    @Override
    protected final float getMaximumScale() {
        return MAX_SCALE;
    }

    /**
     * Returns true only when zooming.
     *
     * And should be reset after zooming finished.
     *
     * It is useful to control any drawing operation to allows user
     * feel like that the control can operate more quickly.
     */
    protected final boolean isOptimizeWhenZoom() {
        return _optimizeWhenZoom;
    }

    protected final boolean isOptimizeWhenDragNode() {
        return _optimizeWhenDragNode;
    }

    public final void setOptimizeWhenDragNode(boolean optimizeWhenDragNode) {
        this._optimizeWhenDragNode = optimizeWhenDragNode;
    }

    public final boolean isOptimizeWhenBackgroundShift() {
        return _optimizeWhenBackgroundShift;
    }

    public final void setOptimizeWhenBackgroundShift(boolean optimizeWhenBackgroundShift) {
        this._optimizeWhenBackgroundShift = optimizeWhenBackgroundShift;
    }

    /**
     * Only when the superclass accepts the gesture is the zoom flag raised and rendering disabled;
     * onScaleEnd reverses both.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean val = super.onScaleBegin(detector);
        if (val) {
            _optimizeWhenZoom = true;
            setRenderingEngineStateDisabled();
        }
        return val;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        _optimizeWhenZoom = false;
        setRenderingEngineStateEnabled();
    }

    @Override
    protected final boolean containsToolBarBounds(float x, float y) {

        if (mFullscreenController.getBounds().contains(x, y)) {
            return true;
        }
        if (mBranchToolbarController.getBounds().contains(x, y)) {
            return true;
        }
        if (getMapEditToolbarController().getBounds().contains(x, y)) {
            return true;
        }
        return false;
    }

    protected final NodeCellPainterForMap getNodeCellPainter() {
        if (_nodeCellPainter == null) {
            _nodeCellPainter = new NodeCellPainterForMap(getMainView());
        }
        return _nodeCellPainter;
    }

    @Override
    public final Page getPage() {
        return _page;
    }

    /**
     * Before switching, the old page's canvas state is saved only when the new page is null or has
     * a different UUID. Then the cells are cleared and, for a non-null page, its stored scale and
     * translation are applied and SetupPageTask is submitted. Touch operations stay disabled until
     * the task's observer calls done.
     */
    public final void setPage(final Page page) {

        // if it has some changes, save it immediately
        {
            final boolean stored;
            if (_page != null) {
                // Cases: old page and null new page means save; a different UUID means save; the
                // same UUID means no save, and the matrix is then overwritten with that page's
                // stored values; no old page means nothing to save.
                if (page == null) {
                    stored = true;
                } else if (!_page.getUuid().equals(page.getUuid())) {
                    stored = true;
                } else {
                    stored = false;
                }
            } else {
                stored = false;
            }

            final BaseBoardView mainView = getMainView();
            if (stored) {
                final ICanvasMatrix canvasMatrix = getCanvasMatrix();
                boolean needsUpdate = false;
                // Saves only on a real change. For example, if page A stored scale 1.0 and the
                // user zoomed to 0.5, needsUpdate becomes true and A is written with 0.5 and the
                // current time.
                if (_page.getCanvasScale() != canvasMatrix.getScale()) {
                    needsUpdate = true;
                }
                if (_page.getCanvasDx() != canvasMatrix.getObjectTranslation().getDx()) {
                    needsUpdate = true;
                }
                if (_page.getCanvasDy() != canvasMatrix.getObjectTranslation().getDy()) {
                    needsUpdate = true;
                }
                if (needsUpdate) {
                    _page.setCanvasScale(canvasMatrix.getScale());
                    _page.setCanvasDx(canvasMatrix.getObjectTranslation().getDx());
                    _page.setCanvasDy(canvasMatrix.getObjectTranslation().getDy());
                    _page.setUpdateTime(Calendar.getInstance().getTimeInMillis());
                    // get() blocks the caller until the save finishes, so the old page is
                    // persisted before _page is replaced.
                    try {
                        mainView.getDbService()
                                .submit(new SavePageTask(mainView.getDataSource(), _page))
                                .get();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so code above can still see the
                        // interruption; the page switch continues either way.
                        Thread.currentThread().interrupt();
                        Log.w("MapViewController", "Interrupted while saving page canvas state", e);
                    } catch (Exception e) {
                        Log.e("MapViewController", "Failed to save page canvas state", e);
                    }
                }
            }
        }

        this._page = page;
        final BaseBoardView mainView = getMainView();
        // A null page leaves an empty, non-operable map and just redraws.
        if (page == null) {
            setOperationEnabled(false);
            mNodeCellMap.clear();
            mainView.doDrawAsOptimized();
            return;
        }

        // Disabled here so touch handlers ignore input while the new page is being set up in the
        // background.
        setOperationEnabled(false);
        mNodeCellMap.clear();

        final ICanvasMatrix canvasMatrix = getCanvasMatrix();
        canvasMatrix.setScale(page.getCanvasScale());
        canvasMatrix.getObjectTranslation().setDx(page.getCanvasDx());
        canvasMatrix.getObjectTranslation().setDy(page.getCanvasDy());

        // Draws once with the new matrix and no cells before the setup task completes.
        mainView.doDrawAsOptimized();

        mainView.getDbService().submit(new SetupPageTask(this, page, new SetupPageTaskObserver() {

            @Override
            public void done() {
                // Runs from the setup task; re-enables touch operations and redraws with whatever
                // the task produced.
                setOperationEnabled(true);
                mainView.doDrawAsOptimized();
            }
        }));
    }

    public final void updateToolbarsPosition(IToolbarsPositionConfig config) {
        getMapEditToolbarController().setPositionLeft(
                config.isMapEditToolbarPositionOnTheLeft());
    }

    /**
     * Every map-edit toolbar action first sends a branch-unselection event, which clears all
     * branch flags, then dispatches on the button type. Remove, collapse and uncollapse act on
     * getSelectedNodeCell and return early when no cell is selected or it has no node. Undo and
     * redo go straight to the command service.
     */
    protected final MapEditToolbarController getMapEditToolbarController() {
        if (_mapEditToolBarController == null) {
            _mapEditToolBarController = new MapEditToolbarController(getMainView());
            _mapEditToolBarController.addActionListener(new ToolbarActionListener() {

                @Override
                public void actionPerformed(ToolbarActionEvent e) {
                    notifyStateChanged(MapViewControllerStateChangeEvent
                            .getInstanceAsBranchUnSelectionEvent(
                                    MapViewController.this, null));
                    int type = e.getButtonType();
                    if (type == ToolbarActionEvent.EDIT_ADD_CENTER_NODE) {
                        getMainView().createRootNode();
                    } else if (type == ToolbarActionEvent.EDIT_REMOVE_NODE) {
                        INodeCell nodeCell = getSelectedNodeCell();
                        if (nodeCell == null) {
                            return;
                        }
                        Node node = nodeCell.getNode();
                        if (node != null) {
                            getMainView().cmdExec(new DeleteNodeCmd(getMainView(), node));
                            getMapEditToolbarController().updateToolbarState();
                        }
                    } else if (type == ToolbarActionEvent.EDIT_MAKE_NODE_COLLAPSED_IN_MAP) {
                        INodeCell nodeCell = getSelectedNodeCell();
                        if (nodeCell == null) {
                            return;
                        }
                        Node node = nodeCell.getNode();
                        if (node != null) {
                            getMainView().cmdExec(new MakeNodeCollapsedCmd(getMainView(), node));
                            getMapEditToolbarController().updateToolbarState();
                        }
                    } else if (type == ToolbarActionEvent.EDIT_MAKE_NODE_UNCOLLAPSED_IN_MAP) {
                        INodeCell nodeCell = getSelectedNodeCell();
                        if (nodeCell == null) {
                            return;
                        }
                        Node node = nodeCell.getNode();
                        if (node != null) {
                            getMainView().cmdExec(new MakeNodeUncollapsedCmd(getMainView(), node));
                            getMapEditToolbarController().updateToolbarState();
                        }
                    } else if (type == ToolbarActionEvent.EDIT_UNDO_IN_MAP) {
                        getMainView().getCmdService().undo();
                        getMapEditToolbarController().updateToolbarState();
                    } else if (type == ToolbarActionEvent.EDIT_REDO_IN_MAP) {
                        getMainView().getCmdService().redo();
                        getMapEditToolbarController().updateToolbarState();
                    }
                }
            });
        }
        return _mapEditToolBarController;
    }

    /**
     * Listeners run synchronously on the calling thread, in registration order, over a snapshot of
     * the list.
     */
    protected final void notifyStateChanged(MapViewControllerStateChangeEvent e) {
        for (MapViewControllerStateChangeListener l : mStateChangeListenerList) {
            l.stateChanged(e);
        }
    }

    private void notifyContentsChanged() {
        getMainView().setContentsChanged(true);
    }

    /**
     * Marks the view's contents as changed only when the superclass actually applied the scale
     * step.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        boolean val = super.onScale(detector);
        if (val) {
            notifyContentsChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as onScale: a pan that the superclass handled marks contents changed.
     */
    @Override
    public final boolean onScroll(MotionEvent e1,
            MotionEvent e2, float distanceX, float distanceY) {

        boolean val = super.onScroll(e1, e2, distanceX, distanceY);
        if (val) {
            notifyContentsChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setRenderingEngineStateEnabled() {
        getNodeDrawingPathRender().setStatus(RenderingEngineStatus.ENABLED);
    }

    @Override
    public final void setRenderingEngineStateDisabled() {
        getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
    }

    /**
     * A third renderer state alongside ENABLED and DISABLED; which one applies is decided by the
     * caller.
     */
    @Override
    public final void setRenderingEngineStateDisabledForAWhile() {
        getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED_FOR_A_WHILE);
    }

    /**
     * Null until a branch-selection event with a node has been received.
     */
    public final Integer getSelectedBranchColor() {
        return _selectedBranchColor;
    }

    private void setSelectedBranchColor(int color) {
        _selectedBranchColor = color;
    }

    /**
     * The renderer is built on first use with the canvas matrix and the caller-supplied executor.
     */
    protected final NodeDrawingPathRenderForMap getNodeDrawingPathRender() {
        if (_render == null) {
            _render = new NodeDrawingPathRenderForMap(this, getCanvasMatrix(), mService);
        }
        return _render;
    }

    @Override
    protected final NodeDragService getNodeDragService() {
        return mNodeDragService;
    }

    protected final NodeCreateService getNodeCreateService() {
        return mNodeCreateService;
    }

    protected final NodeSwService getNodeSwService() {
        return mNodeSwService;
    }

    @Override
    protected final CenterNodeResizeService getCenterNodeResizeService() {
        return mCenterNodeResizeService;
    }

    protected final Paint getBranchPaint() {
        return mBranchPaint;
    }

    protected final BranchToolbarController getBranchToolbarController() {
        return mBranchToolbarController;
    }

    public final FullscreenController getFullscreenController() {
        return mFullscreenController;
    }

    /**
     * Returns the live map itself, so changes made by subclasses are seen by every scan in this
     * class.
     */
    protected final Map<String, INodeCell> getNodeCellMap() {
        return mNodeCellMap;
    }

    public final boolean isAnyBranchSelected() {
        for (INodeCell nodeCell : mNodeCellMap.values()) {
            if (nodeCell.isBranchSelected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isAnyNodeCellSelected() {
        for (INodeCell nodeCell : mNodeCellMap.values()) {
            if (nodeCell.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected cell in the map's iteration order; if several are selected, which
     * one comes back is not defined by insertion order. Returns null when none is selected.
     */
    public final INodeCell getSelectedNodeCell() {
        for (INodeCell nodeCell : mNodeCellMap.values()) {
            if (nodeCell.isSelected()) {
                return nodeCell;
            }
        }
        return null;
    }

    public final void clearAllNodeCellSelections() {
        for (INodeCell nodeCell : mNodeCellMap.values()) {
            if (nodeCell.isSelected()) {
                nodeCell.setSelected(false);
            }
        }
    }

    /**
     * Clears the temporary node-switch marks; ordinary selection is left untouched.
     */
    public final void clearAllTmpNodeSwSelections() {
        for (INodeCell nodeCell : mNodeCellMap.values()) {
            if (nodeCell.isTmpNodeSwSelected()) {
                nodeCell.setTmpNodeSwSelected(false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void nodeRecovered(List<String> nodeUuidList) {
        if (nodeUuidList.size() < 1) return;
        clearAllNodeCellSelections();
        notifyStateChanged(MapViewControllerStateChangeEvent.getInstanceAsNodeSelectionChangeEvent(
                MapViewController.this,
                null));
        getNodeCellPainter().clearCache();
        mNodeRecoveredThreadService.submit(
                new MyLoadNodeListTask(getMainView(), nodeUuidList));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void newNodeCreated(Node node) {
        clearNodeCellChildrenCache();
        clearAllNodeCellSelections();
        getNodeCellPainter().clearCache();
        NodeCell nodeCell = new NodeCell(getMainView(), node);
        putNodeCell(nodeCell);
        nodeCell.setSelected(true);
        mPreviousSelectedNodeCellKeeper.setNodeCell(nodeCell);
        getMainView().doDrawAsOptimized();
        notifyStateChanged(MapViewControllerStateChangeEvent
                .getInstanceAsNodeSelectionChangeEvent(this, nodeCell));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void nodeRemoved(List<String> nodeUuidList) {
        clearNodeCellChildrenCache();
        clearAllNodeCellSelections();
        getNodeCellPainter().clearCache();
        for (final String nodeUuid : nodeUuidList) {
            removeNodeCell(nodeUuid);
        }
        getMainView().doDrawAsOptimized();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void nodeRemoved(Node node) {
        clearNodeCellChildrenCache();
        clearAllNodeCellSelections();
        getNodeCellPainter().clearCache();
        removeNodeCell(node.getUuid());
        getMainView().doDrawAsOptimized();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void nodeSwitched(INodeCell srcNodeCell, INodeCell targetNodeCell) {
        clearNodeCellChildrenCache();
        getNodeCellPainter().clearCache();
        srcNodeCell.getNode().setParentNodeUuid(targetNodeCell.getNode().getUuid());
        getMainView().doDrawAsOptimized();
    }

    @Override
    public final INodeCell findNodeCell(Node node) {
        return findNodeCell(node.getUuid());
    }

    @Override
    public final INodeCell findNodeCell(String uuid) {
        return mNodeCellMap.get(uuid);
    }

    public final void addActionListener(MapViewControllerActionListener l) {
        mActionListenerList.add(l);
    }

    public final void addStateChangeListener(MapViewControllerStateChangeListener l) {
        mStateChangeListenerList.add(l);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (!isOperationEnabled()) {
            if (!mCloseButtonTapManager.isEnabled()) {
                mFullscreenController.onSingleTapUp(e);
            }
            return false;
        }
        if (!mCloseButtonTapManager.isEnabled()) {
            mFullscreenController.onSingleTapUp(e);
        }
        mBranchToolbarController.onSingleTapUp(e);
        getMapEditToolbarController().onSingleTapUp(e);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onButtonSecondaryClicked(MotionEvent e) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /**
     * Rendering is disabled and any pending branch-color transition is cancelled before listeners
     * get the go-to-editor event. Afterwards the remembered selection is cleared and the cell is
     * deselected.
     */
    protected final void doDoubleTapOnNodeCell(INodeCell nodeCell, MapViewControllerActionEventModifier modifier) {
        setRenderingEngineStateDisabled();
        TransitToBranchColorSelectionTask task = getTransitToBranchColorSelectionTask();
        if (task != null) {
            task.setCancel(true);
        }
        MapViewControllerActionEvent evt =
                MapViewControllerActionEvent.getInstanceAsGoToEditor(nodeCell.getNode(), modifier);
        for (MapViewControllerActionListener l : mActionListenerList) {
            l.actionPerformed(evt);
        }
        mPreviousSelectedNodeCellKeeper.clear();
        if (nodeCell.isSelected()) {
            nodeCell.setSelected(false);
        }
    }

    /**
     * Probes start at the screen center and step 100 device pixels right and down while a probe
     * lands inside a cell. After 21 covered probes, at offsets 0 through 2000, the search gives up
     * and no node is added.
     */
    public final void createRootNode() {

        if (!isOperationEnabled()) {
            return;
        }
        final ICanvasMatrix canvasMatrix = getCanvasMatrix();
        // Starting at the screen center, step diagonally until a position
        // not covered by any node cell is found.
        final ObjectTranslation ot = canvasMatrix.getObjectTranslation();
        final PointF dp = canvasMatrix.getDeviceCenterPoint();
        float dx = dp.x, dy = dp.y;
        boolean found = false;
        boolean placed = false;
        // put the limit of search
        int numOfFailure = 0;
        // Each probe is converted to virtual coordinates and tested against every cell's bounds.
        while (!found) {
            final float vx = canvasMatrix.deviceToVirtualX(dx);
            final float vy = canvasMatrix.deviceToVirtualY(dy);
            boolean coveredByCell = false;
            // The bounds tested here omit the handle size, so a probe just outside a cell's body
            // but over its handles counts as free.
            for (INodeCell nodeCell : mNodeCellMap.values()) {
                if (!coveredByCell) {
                    if (nodeCell.getBounds(ot).contains(vx, vy)) {
                        coveredByCell = true;
                    }
                }
            }
            if (!coveredByCell) {
                found = true;
                placed = true;
            } else {
                final int step = 100;
                dx += step;
                dy += step;
                numOfFailure += 1;
                // numOfFailure reaches 21 on the probe at offset 2000; found ends the loop while
                // placed stays false.
                if (numOfFailure > 20) {
                    // failure
                    found = true;
                }
            }
        }
        if (placed) {
            final float vx = canvasMatrix.deviceToVirtualX(dx);
            final float vy = canvasMatrix.deviceToVirtualY(dy);
            // Stores the position relative to the current translation. For example, a virtual x of
            // 300 with translation dx 100 gives a node x of 200.
            final float nodeDx = vx - ot.getDx();
            final float nodeDy = vy - ot.getDy();
            final PointF pos = new PointF(nodeDx, nodeDy);
            {
                // a "typeMainCenter" node is allowed only if none exists yet
                boolean allowTypeMainCenter = true;
                boolean typeMainCenterCreated = false;
                for (INodeCell nodeCell : mNodeCellMap.values()) {
                    if (!typeMainCenterCreated) {
                        if (nodeCell.isTypeMainCenter()) {
                            allowTypeMainCenter = false;
                            typeMainCenterCreated = true;
                        }
                    }
                }
                getMainView().cmdExec(new AddCenterNodeCmd(getMainView(), pos, allowTypeMainCenter));
                notifyContentsChanged();
            }
        }
    }

    /**
     * Cells are tested in map iteration order and the first match wins. Within a cell the order
     * is: plus handles for visible, expanded cells (left for center and left types, right for
     * center and right types), then the body including handle size, then the switch handle of a
     * selected cell tested in device coordinates, then the resize handles of a selected center
     * cell. Returns null when nothing matches.
     */
    private HitObject findHitObject(float deviceX, float deviceY,
                                    float virtualX, float virtualY,
                                    ObjectTranslation translation) {
        final NodeHandleSize nodeHandleSize = getNodeHandleSize();
        for (INodeCell nodeCell : mNodeCellMap.values()) {

            // == 1. plus handles ==
            if (nodeCell.isVisible()) {
                if (!nodeCell.isCollapsed()) {
                    if (nodeCell.isTypeCenter() || nodeCell.isTypeLeft()) {
                        // region left plus root
                        if (nodeCell.getLeftPlusBounds(translation).contains(virtualX, virtualY)) {
                            return new HitObject(HitObject.TYPE_HIT_PLUS_HANDLE_LEFT, nodeCell);
                        }
                        // endregion
                    }
                    if (nodeCell.isTypeCenter() || nodeCell.isTypeRight()) {
                        // region right plus root
                        if (nodeCell.getRightPlusBounds(translation)
                                .contains(virtualX, virtualY)) {
                            return new HitObject(HitObject.TYPE_HIT_PLUS_HANDLE_RIGHT, nodeCell);
                        }
                        // endregion
                    }
                }
            }

            // == 2. node cell ==
            if (nodeCell.isVisible()) {
                if (nodeCell.getBounds(translation, nodeHandleSize)
                        .contains(virtualX, virtualY)) {
                    return new HitObject(HitObject.TYPE_HIT_NODE, nodeCell);
                }
                // == 3. nodeCell sw handle ==
                if (nodeCell.isSelected()) {
                    if (nodeCell.containsNodeSwHandle(deviceX, deviceY)) {
                        return new HitObject(HitObject.TYPE_HIT_NODE_SW_HANDLE, nodeCell);
                    }
                }
                // == 4. center handles ==
                if (nodeCell.isTypeCenter()) {
                    if (nodeCell.isSelected()) {
                        boolean result = false;
                        for (RectF rc : CenterNodeResizeHandleUtilsForHit.createCenterResizeHandleRectFList(
                                nodeCell.getBounds(translation))) {
                            if (!result) {
                                result = rc.contains(virtualX, virtualY);
                            }
                        }
                        if (result) {
                            return new HitObject(HitObject.TYPE_HIT_CENTER_NODE_RESIZE_HANDLE, nodeCell);
                        }
                    }
                }
            }

        }

        return null;
    }

    @Override
    public final void onTouchActionDown(MotionEvent e) {
        myOnTouchActionPointerDown(e);
    }

    @Override
    public final void onTouchActionPointerDown(MotionEvent e) {
        myOnTouchActionPointerDown(e);
    }

    /**
     * Ignored when a one-shot prevent flag is set, when operations are disabled, when the touch is
     * over a toolbar, or while a drag or create action is already running. Pointers are tested in
     * index order and only the first hit starts an action, with its pointer index passed to the
     * hook.
     */
    private void myOnTouchActionPointerDown(final MotionEvent e) {
        if (_preventDefault) {
            _preventDefault = false;
            return;
        }

        if (!isOperationEnabled()) {
            return;
        }

        if (containsToolBarBounds(e.getX(), e.getY())) {
            return;
        }

        if (mNodeDragService.isActionStarted()) {
            return;
        }
        if (mNodeCreateService.isActionStarted()) {
            return;
        }

        final ICanvasMatrix canvasMatrix = getCanvasMatrix();

        final int len = e.getPointerCount();
        boolean hit = false;

        for (int i = 0; i < len; i++) {
            if (!hit) {
                final float x = e.getX(i);
                final float y = e.getY(i);

                final float vx = canvasMatrix.deviceToVirtualX(x);
                final float vy = canvasMatrix.deviceToVirtualY(y);

                final ObjectTranslation ot = canvasMatrix.getObjectTranslation();

                final HitObject ho = findHitObject(x, y, vx, vy, ot);
                if (ho != null) {
                    final int type = ho.getType();
                    final BackgroundShiftService bssService = getBackgroundShiftService();
                    if (type == HitObject.TYPE_HIT_PLUS_HANDLE_LEFT) {
                        doStartNodeCreation(e, i, ho.getNodeCell(), false, bssService);
                    } else if (type == HitObject.TYPE_HIT_PLUS_HANDLE_RIGHT) {
                        doStartNodeCreation(e, i, ho.getNodeCell(), true, bssService);
                    } else if (type == HitObject.TYPE_HIT_NODE) {
                        doStartNodeDrag(e, i, ho.getNodeCell(), bssService);
                    } else if (type == HitObject.TYPE_HIT_NODE_SW_HANDLE) {
                        doStartNodeSw(e, i, ho.getNodeCell(), bssService);
                    } else if (type == HitObject.TYPE_HIT_CENTER_NODE_RESIZE_HANDLE) {
                        doStartCenterNodeResize(e, i, ho.getNodeCell(), bssService);
                    }
                    hit = true;
                }
                // Any hit, whatever its type, clears branch selection.
                if (hit) {
                    notifyStateChanged(MapViewControllerStateChangeEvent
                            .getInstanceAsBranchUnSelectionEvent(this, null));
                }
            }
        }

        //check whether is there any selected node,
        //if yes, then clear all of the selection
        if (!hit) {
            // A touch that hits nothing deselects every selected cell, sending one selection event
            // per deselected cell that carries that cell, then clears the remembered cell and the
            // branch selection and redraws.
            if (isAnyNodeCellSelected()) {

                // check whether the node cell is selected
                for (INodeCell nodeCell : mNodeCellMap.values()) {
                    if (nodeCell.isSelected()) {
                        nodeCell.setSelected(false);
                        notifyStateChanged(MapViewControllerStateChangeEvent
                                .getInstanceAsNodeSelectionChangeEvent(
                                        MapViewController.this, nodeCell));
                    }
                }
                mPreviousSelectedNodeCellKeeper.clear();
                notifyStateChanged(MapViewControllerStateChangeEvent
                        .getInstanceAsBranchUnSelectionEvent(this, null));
                getMainView().doDrawAsOptimized();
            }
        }

    }

    /**
     * All four move hooks are called on every move event, whichever action was started.
     */
    @Override
    public final void onTouchActionMove(MotionEvent e) {
        doMoveNodeDrag(e);
        doMoveNodeCreation(e);
        doMoveNodeSw(e);
        doMoveCenterNodeResize(e);
    }

    @Override
    public final void onTouchActionUp(MotionEvent e) {
        // The superclass handles the up event first, then this class finishes any gesture.
        super.onTouchActionUp(e);
        myOnTouchActionPointerUp(e);
    }

    @Override
    public final void onTouchActionPointerUp(MotionEvent e) {
        super.onTouchActionPointerUp(e);
        myOnTouchActionPointerUp(e);
    }

    /**
     * All four finish hooks run on every pointer-up, and contents are marked changed even when no
     * action was active.
     */
    private void myOnTouchActionPointerUp(MotionEvent e) {
        doFinishNodeDrag(e, mScheduledExecutorService);
        doFinishNodeCreation(e);
        doFinishNodeSw(e);
        doFinishCenterNodeResize(e);
        notifyContentsChanged();
    }

    /**
     * i is the index of the pointer that hit the cell, for reading that pointer's coordinates from
     * the event.
     */
    protected abstract void doStartNodeSw(MotionEvent e, int i, INodeCell nodeCell, BackgroundShiftService backgroundShiftService);

    protected abstract void doMoveNodeSw(MotionEvent e);

    protected abstract void doFinishNodeSw(MotionEvent e);

    protected abstract void doStartCenterNodeResize(MotionEvent e, int i, INodeCell nodeCell, BackgroundShiftService backgroundShiftService);

    protected abstract void doMoveCenterNodeResize(MotionEvent e);

    protected abstract void doFinishCenterNodeResize(MotionEvent e);

    protected abstract void doStartNodeDrag(MotionEvent e, int i, INodeCell nodeCell, BackgroundShiftService backgroundShiftService);

    protected abstract void doMoveNodeDrag(MotionEvent e);

    protected abstract void doFinishNodeDrag(MotionEvent e, ScheduledExecutorService scheduledExecutorService);

    protected abstract void doStartNodeCreation(MotionEvent e, int i, INodeCell nodeCell, boolean isRight, BackgroundShiftService backgroundShiftService);

    protected abstract void doMoveNodeCreation(MotionEvent e);

    protected abstract void doFinishNodeCreation(MotionEvent e);

    /**
     * Called before any change to the tree or to selection so cached child lists are rebuilt from
     * the current nodes.
     */
    protected abstract void clearNodeCellChildrenCache();

    /**
     * May return null; doDoubleTapOnNodeCell checks for that before cancelling the task.
     */
    protected abstract TransitToBranchColorSelectionTask getTransitToBranchColorSelectionTask();

    /**
     * Subclasses draw the map here; the branch paint, painter, renderer and optimization flags
     * above are available to them.
     */
    public abstract void onDrawContents(Canvas canvas);
}
