/*
 * Hosts a board that switches between two modes, a map of nodes and an editor for a single node,
 * each driven by its own controller. Touch, scroll, scale and tap callbacks are handed to
 * whichever controller matches the current mode. Loading a page through setPage, reload or showMap
 * empties the command service, enters map mode and notifies the mode, action and model listeners.
 * A map-controller action opens the node editor, and the editor's back-to-map action returns to
 * the map. Both controllers share one single-threaded scheduled executor, which destroy shuts
 * down.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.cmd.ChangeGroupColorCmd;
import com.galvivel.app.mbpro.cmd.CmdService;
import com.galvivel.app.mbpro.cmd.ICmd;
import com.galvivel.app.mbpro.config.DefaultPenConfigModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.controller.IMapViewControllerForCmd;
import com.galvivel.app.mbpro.controller.IMapViewRenderingEngineController;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.controller.MyMapViewController;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.event.BoardViewActionEvent;
import com.galvivel.app.mbpro.event.BoardViewActionEventType;
import com.galvivel.app.mbpro.event.BoardViewActionListener;
import com.galvivel.app.mbpro.event.BoardViewModeChangeEvent;
import com.galvivel.app.mbpro.event.BoardViewModeChangeListener;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.event.MapViewControllerActionEvent;
import com.galvivel.app.mbpro.event.MapViewControllerActionEventModifier;
import com.galvivel.app.mbpro.event.MapViewControllerActionListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;
import com.galvivel.app.mbpro.painter.JsonToDrawingPathList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BaseBoardView
		extends AbstractBoardView
		implements IMapViewRenderingEngineController, IBaseBoardViewForCmd {

	/**
	 * Static events are created once and shared by every instance, so each listener receives the
	 * same event object on every notification.
	 */
	private static BoardViewActionEvent EVENT_TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED = BoardViewActionEvent
			.getInstance(BoardViewActionEventType.TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED);

	private static BoardViewActionEvent PAGE_LOADED_EVT = BoardViewActionEvent
			.getInstance(BoardViewActionEventType.TYPE_PAGE_LOADED);

	private static BoardViewModeChangeEvent MODE_CHANGE_EVT = new BoardViewModeChangeEvent(
			BoardViewModeChangeEvent.MODE_MAP);

	private static BoardViewModeChangeEvent BOARD_VIEW_MODE_CHANGE_EVENT_MODE_NODE_EDITOR = new BoardViewModeChangeEvent(
			BoardViewModeChangeEvent.MODE_NODE_EDITOR);

	/**
	 * Listeners are notified in the order they were added.
	 */
	private final List<BoardViewActionListener> mActionListenerList = new ArrayList<BoardViewActionListener>();
	private final List<BoardViewModeChangeListener> mModeChangeListenerList = new ArrayList<BoardViewModeChangeListener>();
	private final List<BoardViewModelChangeListener> mModelChangeListenerList = new ArrayList<BoardViewModelChangeListener>();

	/**
	 * Back-to-map returns to the map with the edited node and, for the main center node, tells
	 * action listeners its drawing changed. A group double tap forwards an event carrying the
	 * tapped group cell.
	 */
	private final NodeEditorViewControllerActionListener mNodeEditorViewControllerActionListener = new NodeEditorViewControllerActionListener() {

		public final void actionPerformed(NodeEditorViewControllerActionEvent event) {

			if (event.getType() == NodeEditorViewControllerActionEvent.TYPE_BACK_TO_MAP_ACTION) {
				// The mode switch happens before listeners are notified, so when a page is loaded
				// they already see map mode.
				BaseBoardView.this.backToMapMode(event.getNode());
				if (event.getNode().isTypeMainCenter()) {
					Iterator iterator = BaseBoardView.this.mActionListenerList.iterator();
					while (iterator.hasNext()) {
						BoardViewActionListener listener = (BoardViewActionListener) iterator
								.next();
						listener.actionPerformed(EVENT_TYPE_MAIN_CENTER_NODE_DRAWING_CHANGED);
					}
				}
			} else if (event.getType() == NodeEditorViewControllerActionEvent.TYPE_GROUP_DOUBLE_TAP_ACTION) {
				// Unlike the shared static events, a new event is built for each tap because it
				// carries the tapped cell.
				BoardViewActionEvent groupDoubleTapEvent = BoardViewActionEvent
						.getInstanceWhenGroupDoubleTapAction(event.getGroupCell());
				Iterator iterator = BaseBoardView.this.mActionListenerList.iterator();
				while (iterator.hasNext()) {
					BoardViewActionListener listener = (BoardViewActionListener) iterator
							.next();
					listener.actionPerformed(groupDoubleTapEvent);
				}
			}
		}
	};
	private final CmdService mCmdService;
	private final NodeEditorViewController mNodeEditorViewController;
	private final MapViewController mMapViewController;
	/**
	 * Passed to both controllers in the constructor and stopped only by destroy.
	 */
	private final ScheduledExecutorService mService = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Created lazily by getPenConfigModel, then rebound by showMap to each page shown, or to null.
	 */
	private IPenConfigModel _penConfigModel;
	/**
	 * Reset to false at the end of every showMap call.
	 */
	private boolean _contentsChanged;
	/**
	 * Cached by getBackgroundPaint and cleared when showMap switches to a different page, so the
	 * next draw reads the new page's colour.
	 */
	private Paint _backgroundPaint;
	private boolean _previewMode;
	/**
	 * Null until the first showMap or showNodeEditor. While it is null, touch, long-press and tap
	 * handlers drop events, but scroll, scale and secondary-click fall through to the map
	 * controller.
	 */
	private MODE mode;
	private final JsonToDrawingPathList mJsonToDrawingPathList;

	public final boolean isMapMode() {
		return this.mode == MODE.MAP;
	}

	public final boolean isNodeEditorMode() {
		return this.mode == MODE.NODE_EDITOR;
	}


	public final void setRenderingEngineStateEnabled() {
		this.mMapViewController.setRenderingEngineStateEnabled();
	}

	public final void setRenderingEngineStateDisabled() {
		this.mMapViewController.setRenderingEngineStateDisabled();
	}

	public final void setRenderingEngineStateDisabledForAWhile() {
		this.mMapViewController.setRenderingEngineStateDisabledForAWhile();
	}


	public final void createRootNode() {
		this.mMapViewController.createRootNode();
	}

	public final boolean isNewBranchRenderRuleEnabled() {
		return this.mMapViewController.isNewBranchRenderRuleEnabled();
	}

	public final void setNewBranchRenderRuleEnabled(boolean enabled) {
		this.mMapViewController.setNewBranchRenderRuleEnabled(enabled);
	}

	public final void makeGroupColor(IGroupCell cell, int color) {
		cmdExec(new ChangeGroupColorCmd(this, getBaseEditorViewControllerForCmd(), cell, color));
	}

	protected final boolean isEditable() {
		return this.mMapViewController.isEditable();
	}

	/**
	 * Preview mode overrides the request: editing stays off while _previewMode is set.
	 */
	protected final void setEditable(boolean editable) {
		if (this.isPreviewMode())
			mMapViewController.setEditable(false);
		else
			mMapViewController.setEditable(editable);
	}

	private boolean isPreviewMode() {
		return this._previewMode;
	}

	/**
	 * The flag must be stored before setEditable, because setEditable reads it. Turning preview
	 * off re-enables editing unconditionally.
	 */
	private void setPreviewMode(boolean previewMode) {
		this._previewMode = previewMode;
		if (previewMode) {
			setEditable(false);
		} else {
			setEditable(true);
		}
	}

	public final void setContentsChanged(boolean changed) {
		this._contentsChanged = changed;
	}

	public final boolean isContentsChanged() {
		return this._contentsChanged;
	}

	public final ExecutorService getDbService() {
		return getDataSource().getDbService();
	}

	public final XMainData getMainData() {
		return getDataSource().getMainData();
	}

	/**
	 * On first use, builds a default model bound to the current page, which may be null before any
	 * page is shown.
	 */
	public final IPenConfigModel getPenConfigModel() {
		if (this._penConfigModel == null) {
			this._penConfigModel = new DefaultPenConfigModel();
			this._penConfigModel.setPage(getPage());
		}
		return this._penConfigModel;
	}

	/**
	 * Both controllers receive this view and the shared executor. Every action event from the map
	 * controller opens the node editor.
	 */
	public BaseBoardView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mCmdService = new CmdService(this);
		this.mJsonToDrawingPathList = new JsonToDrawingPathList();
		this.mMapViewController = new MyMapViewController(this, this.mService);

		this.mMapViewController.addActionListener(new MapViewControllerActionListener() {

			public final void actionPerformed(MapViewControllerActionEvent event) {
				BaseBoardView.this.showNodeEditor(event);
			}
		});
		this.mNodeEditorViewController = new NodeEditorViewController(this, this.mService);
		this.mNodeEditorViewController.addActionListener(this.mNodeEditorViewControllerActionListener);
	}

	public final List<BoardViewActionListener> getActionListenerList() {
		return this.mActionListenerList;
	}

	public final void addActionListener(BoardViewActionListener listener) {
		this.mActionListenerList.add(listener);
	}

	public final void addModeChangeListener(BoardViewModeChangeListener listener) {
		this.mModeChangeListenerList.add(listener);
	}

	public final void addModelChangeListener(BoardViewModelChangeListener listener) {
		this.mModelChangeListenerList.add(listener);
	}

	public final IBaseEditorViewControllerForCmd getBaseEditorViewControllerForCmd() {
		return this.mNodeEditorViewController;
	}

	public final IMapViewControllerForCmd getMapViewControllerForCmd() {
		return this.mMapViewController;
	}

	/**
	 * Does nothing in map mode, or when the editor holds no node.
	 */
	public final void backToMapMode() {
		if (!isMapMode()) {
			Node node = this.mNodeEditorViewController.getNode();
			if (node != null)
				backToMapMode(node);
		}
	}

	/**
	 * When leaving the editor, the map's cached drawing paths for the edited node are dropped so
	 * it is rebuilt with the new content. The current page is then re-shown without resetting the
	 * controller page or the background. A redraw is requested in either mode. If mode is still
	 * null, nothing happens.
	 */
	private void backToMapMode(Node node) {
		if (isNodeEditorMode()) {
			this.mNodeEditorViewController.onGoBackToMap();
			Page page = getPage();
			if (page != null) {
				this.mMapViewController.clearDrawingPathListCache(node);
				showMap(page, true);
			}
			doDrawAsOptimized();
		} else if (isMapMode()) {
			doDrawAsOptimized();
		}
	}

	public final void reload() {
		// Controller state is saved before the same page is shown again; showMap then re-sets it
		// and clears the cached background paint.
		if (this.mMapViewController.getPage() != null) {
			this.mMapViewController.saveState();
			showMap(this.mMapViewController.getPage());
		}
	}


	/**
	 * Runs the full showMap path: the command service is emptied, listeners are notified and the
	 * contents flag is reset.
	 */
	public final void setPage(Page page) {
		showMap(page);
	}

	public final Page getPage() {
		return this.mMapViewController.getPage();
	}


	protected final void showMap(Page page) {
		showMap(page, false);
	}

	// keepCurrentPage: true when returning from the node editor, so the controller's page and background stay as they are
	private void showMap(Page page, boolean keepCurrentPage) {
		// Empties the command service on every page show, including the return from the node
		// editor.
		this.mCmdService.clear();
		this.mode = MODE.MAP;
		if (!keepCurrentPage) {
			this.mMapViewController.setPage(page);
			this._backgroundPaint = null;
		}
		// With a page, listeners get the map-mode and page-loaded events before editing (unless in
		// preview) and rendering are enabled. With no page, the map is closed and editing and
		// rendering are turned off. Model listeners receive the page, possibly null, in both
		// cases.
		if (page != null) {
			getPenConfigModel().setPage(page);
			Iterator modeIterator = this.mModeChangeListenerList.iterator();
			while (modeIterator.hasNext()) {
				BoardViewModeChangeListener modeListener = (BoardViewModeChangeListener) modeIterator
						.next();
				modeListener.modeChanged(MODE_CHANGE_EVT);
			}
			Iterator actionIterator = this.mActionListenerList.iterator();
			while (actionIterator.hasNext()) {
				BoardViewActionListener actionListener = (BoardViewActionListener) actionIterator.next();
				actionListener.actionPerformed(PAGE_LOADED_EVT);
			}
			setEditable(true);
			setRenderingEngineStateEnabled();
			setRenderingEnabled(true);
		} else {
			getPenConfigModel().setPage(null);
			setEditable(false);
			this.mMapViewController.onCloseMap();
			setRenderingEnabled(false);
		}
		Iterator modelIterator = this.mModelChangeListenerList.iterator();
		while (modelIterator.hasNext()) {
			BoardViewModelChangeListener modelListener = (BoardViewModelChangeListener) modelIterator
					.next();
			modelListener.modelChanged(page);
		}
		setContentsChanged(false);
	}

	private void showNodeEditor(MapViewControllerActionEvent event) {
		Node node = event.getNode();
		this.mCmdService.clear();
		// The map controller is told only when leaving map mode, not when a node is opened from
		// the editor itself.
		if (isMapMode())
			this.mMapViewController.onGoToNodeEditor(node);
		this.mode = MODE.NODE_EDITOR;
		// A stylus long press keeps the editor's double-tap tracking; every other entry resets it.
		if (event.getModifier() != MapViewControllerActionEventModifier.TOOL_TYPE_STYLUS_WITH_LONG_PRESS) {
			this.mNodeEditorViewController.resetDoubleTapManager();
		}
		// For a virtual stylus double tap, the editor is told to ignore the first pointer-down it
		// receives.
		if (event.getModifier() == MapViewControllerActionEventModifier.VIRTUAL_DOUBLE_TAP_WITH_STYLUS) {
			this.mNodeEditorViewController.setOmmitFirstActionPointerDown();
		}
		// The node is set before the redraw and the mode notifications, so listeners see the
		// editor already holding it.
		this.mNodeEditorViewController.setNode(node);
		doDrawAsOptimized();
		Iterator iterator = this.mModeChangeListenerList.iterator();
		while (iterator.hasNext()) {
			BoardViewModeChangeListener listener = (BoardViewModeChangeListener) iterator
					.next();
			listener.modeChanged(BOARD_VIEW_MODE_CHANGE_EVENT_MODE_NODE_EDITOR);
		}
	}

	public final CmdService getCmdService() {
		return this.mCmdService;
	}

	public final void cmdExec(ICmd cmd) {
		// Every command goes through the command service's addAndExec; this view does not run
		// commands itself.
		this.mCmdService.addAndExec(cmd);
	}

	public final JsonToDrawingPathList getJsonToDrawingPathList() {
		return this.mJsonToDrawingPathList;
	}

	public final NodeEditorViewController getNodeEditorViewController() {
		return this.mNodeEditorViewController;
	}

	public final MapViewController getMapViewController() {
		return this.mMapViewController;
	}

	/**
	 * The map is closed before the controllers are destroyed. Executor shutdown stops new tasks
	 * from being accepted but lets tasks already submitted finish.
	 */
	public final void destroy() {
		this.mMapViewController.onCloseMap();
		this.mMapViewController.destroy();
		this.mNodeEditorViewController.destroy();
		this.mService.shutdown();
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Redraws for the new size before invalidating, so the next onDraw uses the updated
		// content.
		doDrawAsOptimized();
		invalidate();
	}

	protected final Paint getBackgroundPaint() {
		// Built once as a fill paint, using the page's background colour or light grey when no
		// page is shown. It keeps that colour until showMap clears the cache.
		if (this._backgroundPaint == null) {
			this._backgroundPaint = new Paint();
			this._backgroundPaint.setStyle(Paint.Style.FILL);
			Page page = getPage();
			if (page != null)
				this._backgroundPaint.setColor(page.getBackgroundColor());
			else {
				this._backgroundPaint.setColor(Color.LTGRAY);
			}
		}
		return this._backgroundPaint;
	}

	@Override
	public final void onButtonSecondaryClicked(MotionEvent e) {
		// In NODE_EDITOR mode the editor gets the event; otherwise the map controller does, even
		// when mode is still null.
		if (this.mode == MODE.NODE_EDITOR) {
			this.mNodeEditorViewController.onButtonSecondaryClicked(e);
		} else {
			this.mMapViewController.onButtonSecondaryClicked(e);
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (this.mode == MODE.NODE_EDITOR) {
			return this.mNodeEditorViewController.onScroll(e1, e2, distanceX, distanceY);
		} else {
			return this.mMapViewController.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	@Override
	protected final boolean onScaleBegin(ScaleGestureDetector detector) {
		if (this.mode == MODE.NODE_EDITOR) {
			return this.mNodeEditorViewController.onScaleBegin(detector);
		} else {
			return this.mMapViewController.onScaleBegin(detector);
		}
	}

	@Override
	protected final boolean onScale(ScaleGestureDetector detector) {
		if (this.mode == MODE.NODE_EDITOR) {
			return this.mNodeEditorViewController.onScale(detector);
		} else {
			return this.mMapViewController.onScale(detector);
		}
	}

	@Override
	protected final void onScaleEnd(ScaleGestureDetector detector) {
		if (this.mode == MODE.NODE_EDITOR) {
			this.mNodeEditorViewController.onScaleEnd(detector);
		} else {
			this.mMapViewController.onScaleEnd(detector);
		}
	}

	@Override
	public final void onTouchActionDown(MotionEvent e) {
		// Checks both modes explicitly, so touch events are dropped while mode is null.
		if (isNodeEditorMode())
			mNodeEditorViewController.onTouchActionDown(e);
		else if (isMapMode())
			mMapViewController.onTouchActionDown(e);
	}

	@Override
	public final void onTouchActionPointerDown(MotionEvent e) {
		if (isNodeEditorMode())
			mNodeEditorViewController.onTouchActionPointerDown(e);
		else if (isMapMode())
			mMapViewController.onTouchActionPointerDown(e);
	}

	@Override
	public final void onTouchActionMove(MotionEvent e) {
		if (isNodeEditorMode())
			mNodeEditorViewController.onTouchActionMove(e);
		else if (isMapMode())
			mMapViewController.onTouchActionMove(e);
	}

	@Override
	public final void onTouchActionUp(MotionEvent e) {
		if (isNodeEditorMode())
			mNodeEditorViewController.onTouchActionUp(e);
		else if (isMapMode())
			mMapViewController.onTouchActionPointerUp(e);
	}

	@Override
	public final void onTouchActionPointerUp(MotionEvent e) {
		if (isNodeEditorMode())
			mNodeEditorViewController.onTouchActionPointerUp(e);
		else if (isMapMode())
			mMapViewController.onTouchActionPointerUp(e);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if (isMapMode()) {
			mMapViewController.onLongPress(e);
		} else if (isNodeEditorMode()) {
			mNodeEditorViewController.onLongPress(e);
		}
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (isNodeEditorMode()) {
			return mNodeEditorViewController.onSingleTapUp(e);
		} else if (isMapMode()) {
			return mMapViewController.onSingleTapUp(e);
		}
		// Reached only while mode is null, leaving the tap unhandled.
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		if (isNodeEditorMode()) {
			return mNodeEditorViewController.onDoubleTap(e);
		} else if (isMapMode()) {
			return mMapViewController.onDoubleTap(e);
		}
		return false;
	}

	/**
	 * The two states the board switches between; each picks the controller that receives input.
	 */
	private static enum MODE {
		MAP, NODE_EDITOR;
	}

}
