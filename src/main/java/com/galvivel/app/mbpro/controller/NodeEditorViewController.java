/*
 * Runs the node editor. setNode resets the command history, the cell maps and the zoom, then loads
 * the node's strokes and groups on the database executor, waiting for each in turn. Drawing has
 * three passes. onDrawBackground paints the nearby map nodes and branch lines, clipped to the
 * editor window. onDrawContents paints groups, visible strokes, eraser circles and the dashed
 * group lasso. onDrawCurrentStrokingPath paints the stroke in progress. Each stroke, delete or
 * group service is read inside a block synchronized on that service. onGoBackToMap disables
 * rendering, empties the maps and saves the node's scale asynchronously.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;
import com.galvivel.app.mbpro.painter.BranchPathGenForNodeEditorBackgroundMap;
import com.galvivel.app.mbpro.painter.IGroupCellPainter;
import com.galvivel.app.mbpro.painter.INodeCellCorePainterForEditor;
import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.service.DeleteStrokeService;
import com.galvivel.app.mbpro.service.MakeGroupService;
import com.galvivel.app.mbpro.service.NewStrokeService;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.GroupTmpStrokeCell;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Handles actions of drawing a node.
 */
public class NodeEditorViewController extends BaseEditorViewController implements IModeController {
	
	/**
	 * Node painter whose theme follows the board's page. It applies the page theme when built and
	 * again on every model change. When the page is null it falls back to
	 * XThemeConfigFactory.createThemeConfig with an empty string.
	 */
	private static class NodeCellPainterForEditor extends NodeCellPainterCoreForEditor {
		NodeCellPainterForEditor(BaseBoardView mainView) {
			super(mainView);
			
			mainView.addModelChangeListener(new BoardViewModelChangeListener() {
				@Override
				public void modelChanged(Page page) {
					applyThemeConfig(page);
				}
			});
			
			// The listener only fires on later changes, so the current page is applied here at
			// once.
			applyThemeConfig(mainView.getPage());
		}
		
		private void applyThemeConfig(Page page) {
			if (page != null) {
				setThemeConfig(page.getThemeConfig());
			} else {
				setThemeConfig(XThemeConfigFactory.createThemeConfig(""));
			}
		}
	}
	
	/**
	 * Lower bound used by fixScale in the zoom base class, so a pinch toward 0.1 stops at 0.3.
	 */
	private static float MIN_SCALE = 0.3f;
	
	/**
	 * Upper bound for fixScale, so a pinch toward 4.0 stops at 3.2.
	 */
	private static float MAX_SCALE = 3.2f;
	
	private final Paint mCurrentStrokePaint;
	
	private final Paint mMakeGroupPaint;
	
	private final Paint mDeleteStrokePaint;

	/**
	 * Filled by addActionListener and walked in insertion order by every fire method. Duplicates
	 * are not filtered, so a listener added twice is called twice.
	 */
	private final List<NodeEditorViewControllerActionListener> mActionListenerList;
	
	/**
	 * The RectF, paths and matrix are made once here and reused by every draw pass, so drawing a
	 * frame allocates none of them. The three paints share one base style; width, color and dash
	 * are set at draw time. The stroke path generator and the group renderer are given this
	 * controller's canvas matrix, so they follow its zoom.
	 */
	public NodeEditorViewController(BaseBoardView mainView,
			ScheduledExecutorService service) {
		super(mainView);
		
		this.mService = service;
		
		this.mActionListenerList = new ArrayList<NodeEditorViewControllerActionListener>();
		
		this.mReuseRectF = new RectF();
		this.mReusePath = new Path();
		this.mTmpReusePath = new Path();
		this.mReuseMatrix = new Matrix();
		
		this.mCurrentStrokePaint = new Paint();
		buildPaint(this.mCurrentStrokePaint);
		
		this.mMakeGroupPaint = new Paint();
		buildPaint(this.mMakeGroupPaint);
		
		this.mDeleteStrokePaint = new Paint();
		buildPaint(this.mDeleteStrokePaint);
		
		
		this.mStrokePathGenerator = new StrokePathGenenerator(getCanvasMatrix());
		
		this.mGroupDrawingPathRender = new GroupDrawingPathRender(this, getCanvasMatrix());
		
		this.mGroupDrawingPathRender.setSmoothMode(true);
		
		this.mNodePathGeneratorTaskObserver = new MyNodePathGeneratorTask2Observer(mainView);
	}
	
	/**
	 * Anti-aliased, round-capped outline style of width 1. Each draw overrides the width.
	 */
	private static void buildPaint(Paint p) {
		p.setStrokeWidth(1);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.ROUND);
	}

	private final StrokePathGenenerator mStrokePathGenerator;
	private final IGroupDrawingPathRender mGroupDrawingPathRender;
	private final NodePathGeneratorTask2Observer mNodePathGeneratorTaskObserver;
	
	/**
	 * Passed to the node drawing renderer when getNodeDrawingPathRender first creates it.
	 */
	private final ScheduledExecutorService mService;
	private final RectF mReuseRectF;
	/**
	 * Shared by the clip path, stroke paths and accumulated branch lines. Each pass resets it
	 * before use, so passes must not overlap.
	 */
	private final Path mReusePath;
	/**
	 * Holds one branch at a time in onDrawBackground before it is appended to mReusePath.
	 */
	private final Path mTmpReusePath;
	private final Matrix mReuseMatrix;
	
	

	@Override
	protected final float getMinimumScale() {
		return MIN_SCALE;
	}

	@Override
	protected final float getMaximumScale() {
		return MAX_SCALE;
	}
	
	/**
	 * Reads the node set by setNode, so calling this before any non-null node is set throws
	 * NullPointerException.
	 */
	@Override
	public final String getXxxUuid() {
		return getNode().getUuid();
	}
	
	private Node _node;
	
	private INodeCell _nodeCell;

	/**
	 * Looks up the map cell for the edited node once and caches it; setNode clears the cache. A
	 * null result is not cached, so the search is repeated on each call until a cell is found.
	 */
	@Override
	public final INodeCell getNodeCell() {
		if (_nodeCell == null) {
			_nodeCell = getMainView().getMapViewController()
					.findNodeCell(getNode().getUuid());
		}
		return _nodeCell;
	}

	@Override
	public final Node getNode() {
		return _node;
	}

	@Override
	public final void setNode(Node node) {
		// The base class gets the call even for null, but a null node leaves this controller's
		// node and cells unchanged.
		super.setNode(node);
		
		if (node == null) {
			return;
		}
		this._node = node;
		// Drops the cached cell so getNodeCell searches for the cell of the new node.
		this._nodeCell = null;
		
		// DrawingPath
		INodeCell nodeCell = getNodeCell();
		if (nodeCell != null) {
			nodeCell.setDrawingPathList(null);
		}
		
		final BaseBoardView mainView = getMainView();
		// Command history from the previously edited node is not carried over.
		mainView.getCmdService().clear();
		
		// Blocks gestures while the maps are emptied and refilled; the zoom base class checks
		// isOperationEnabled in onScaleBegin and onScale.
		setOperationEnabled(false);
		getStrokeCellMap().clear();
		getGroupCellMap().clear();

		ICanvasMatrix canvasMatrix = getCanvasMatrix();
		// Restores the scale that onGoBackToMap stored in the node, and puts the translation back
		// at zero.
		canvasMatrix.setScale(node.getCanvasScale());
		ObjectTranslation ot = canvasMatrix.getObjectTranslation();
		ot.setDx(0);
		ot.setDy(0);

		// Makes the next onDrawContents record the scale and clear the matrix caches of all three
		// painters.
		setHaveToClearCache(true);
		
		mainView.doDrawAsOptimized();
		
		/*
		 * Load all stroke cells and group cells
		 */
		final XMainData data = mainView.getMainData();
		
		// Counts are read on the calling thread. When both are zero, no load task is submitted and
		// only the first redraw happens.
		long strokeCellCount = Stroke.getRowCount(data, node);
		long groupCellCount = Group.getRowCount(data, node);

		if (strokeCellCount > 0 || groupCellCount > 0) {
			try {
				// get() blocks until the stroke task has finished, so the group task is submitted
				// only after all strokes are loaded.
				Future<?> f1 = mainView.getDbService().submit(
						new LoadStrokeCellListTask(data, this, node));
				f1.get();
				
				Future<?> f2 = mainView.getDbService().submit(
						new LoadGroupCellListTask(data, this, node));
				f2.get();
				
				// Second redraw, now that the loaded cells are in the maps.
				mainView.doDrawAsOptimized();
			} catch (Exception e1) {
				// loading failures are ignored
			} 
		}
		// Reached after success and after a failed load alike, because the exception is swallowed
		// above.
		setOperationEnabled(true);
	}

	private NodeDrawingPathRenderForEditor _nodeDrawingPathRender;
	/**
	 * Created on first use and kept; destroy and onGoBackToMap only set its status to DISABLED.
	 */
	private NodeDrawingPathRenderForEditor getNodeDrawingPathRender() {
		if (_nodeDrawingPathRender == null) {
			_nodeDrawingPathRender = new NodeDrawingPathRenderForEditor(
					this, getCanvasMatrix(), mService);
		}
		return _nodeDrawingPathRender;
	}
	
	private INodeCellCorePainterForEditor _nodeCellPainter;
	/**
	 * Created once because its constructor adds a model change listener to the main view; building
	 * it again would add another.
	 */
	private INodeCellCorePainterForEditor getNodeCellPainter() {
		if (_nodeCellPainter == null) {
			_nodeCellPainter = new NodeCellPainterForEditor(getMainView());
		}
		return _nodeCellPainter;
	}
	
	@Override
	public final void addActionListener(NodeEditorViewControllerActionListener l) {
		mActionListenerList.add(l);
	}
	
	@Override
	protected final void fireEditorModeChangeEvent() {
		// Every listener receives the same event instance.
		NodeEditorViewControllerActionEvent e = 
			NodeEditorViewControllerActionEvent.getInstanceAsEditorModeChange();
		for(NodeEditorViewControllerActionListener l : mActionListenerList) {
			l.actionPerformed(e);
		}
	}

	@Override
	protected final void fireGroupDoubleTapEvent(IGroupCell groupCell) {
		NodeEditorViewControllerActionEvent e = 
			NodeEditorViewControllerActionEvent.getInstanceAsGroupDoubleTap(groupCell);
		for(NodeEditorViewControllerActionListener l : mActionListenerList) {
			l.actionPerformed(e);
		}
		
	}

	@Override
	protected final void fireBackToMapEvent(boolean preventDefault) {
		// Finishes any lasso group action under the service's own lock, which onDrawContents also
		// holds while drawing the lasso.
		MakeGroupService makeGroupService = getMakeGroupSubController().getMakeGroupService();
		synchronized (makeGroupService) {
			makeGroupService.finishAction();
		}
		
		// With preventDefault false, the map controller's preventDefault is set to true. With true
		// it is left as it is.
		if (!preventDefault) {
			getMainView().getMapViewController().setPreventDefault(true);
		}

		ICanvasMatrix cm = getCanvasMatrix();
		ObjectTranslation ot = cm.getObjectTranslation();
		ot.setDx(0);
		ot.setDy(0);
		// The translation is back at zero, so the painter's cached matrices would be stale.
		getNodeCellPainter().clearMatrixCache();
		
		NodeEditorViewControllerActionEvent e = 
			NodeEditorViewControllerActionEvent.getInstanceAsBackToMap(getNode());
		for (NodeEditorViewControllerActionListener l : mActionListenerList) {
			l.actionPerformed(e);
		}
	}

	@Override
	public final void destroy() {
		super.destroy();
		// Stops the node renderer after the base class has torn down.
		getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
	}
	


	@Override
	public final void onGoBackToMap() {
		// The renderer is disabled and the maps, the temporary group cell and the renderer check
		// list are emptied even when no node is set.
		getNodeDrawingPathRender().setStatus(RenderingEngineStatus.DISABLED);
		
		final Map<String,IStrokeCell> strokeCellMap = getStrokeCellMap();
		strokeCellMap.clear();

		final Map<String,IGroupCell> groupCellMap = getGroupCellMap();
		groupCellMap.clear();
		clearTmpGroupCell();
		
		mGroupDrawingPathRender.getCheckList().clear();
		
		if (getNode() == null) {
			return;
		}
		
		/*
		 * Save Node
		 */
		ICanvasMatrix cm = getCanvasMatrix();
		// setNode reads this scale back the next time the node is opened.
		getNode().setCanvasScale(cm.getScale());
		
		final Node leftNode = getNode();
		// The save is handed to the database executor and not awaited, so this method returns
		// before the node is written.
		getMainView().getDbService().submit(new Runnable() {

			@Override
			public final void run() {
				// The node is captured before submitting, so the node being left is the one saved.
				leftNode.save(getMainView().getMainData());
			}
			
		});
	}
	

	
	@Override
	public final void onLongPress(MotionEvent e) {
		// The pen toolbar is told of a double tap once for each stylus pointer, so two stylus
		// pointers trigger it twice.
		int cnt = e.getPointerCount();
		for (int i=0; i < cnt; i++) {
			if (e.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
				getPenToolbarController().onDoubleTap(e);
			}
		}
	}

	@Override
	public final void onDrawCurrentStrokingPath(Canvas canvas) {
		NewStrokeService newStrokeService = getNewStrokeSubController().getNewStrokeService();
		synchronized (newStrokeService) {
			final TmpStrokeCell tmpStrokeCell = newStrokeService.getTmpStrokeCell();
			final Node node = newStrokeService.getNode();
			// Draws nothing unless a stroke is in progress for a node.
			if (tmpStrokeCell == null || node == null) {
				return;
			}
	
			float s = getCanvasMatrix().getScale();
			// Width is scaled to screen size; a width of 4 at scale 0.5 draws 2 px.
			mCurrentStrokePaint.setStrokeWidth(tmpStrokeCell.getWidth() * s);
			mCurrentStrokePaint.setColor(tmpStrokeCell.getColor());
			canvas.drawPath(mStrokePathGenerator.buildPath(mReusePath, tmpStrokeCell), mCurrentStrokePaint);
		}
	}

	@Override
	public final void onDrawContents(Canvas canvas) {
		
		
		/*
		 * clip
		 */
		canvas.save();
		mReusePath.reset();
		getEditorWindowBorderManager().buildClipPath(mReusePath);
		canvas.clipPath(mReusePath);
		
		IStrokeCellPainter strokeCellPainter = getStrokeCellPainter();
		IGroupCellPainter groupCellPainter = getGroupCellPainter();
		
		final float s = getCanvasMatrix().getScale();
		
		// When the flag is set, the scale is recorded and the cached matrices of all three
		// painters are dropped.
		if (isHaveToClearCache()) {
			setPreviousScale(s);
			strokeCellPainter.clearMatrixCache();
			groupCellPainter.clearMatrixCache();
			getNodeCellPainter().clearMatrixCache();
		}
		
		/*
		 * Draw GroupCell
		 */
		for (IGroupCell cell : getSortedGroupCellList()) {
			// A group being dragged skips its drawing path render, but its cell painter still
			// draws it.
			if (!cell.isUnderDragging()) {
				mGroupDrawingPathRender.call(canvas, cell, strokeCellPainter, s);
			}
			groupCellPainter.onMyDraw(canvas, cell);
		}
		
		
		/*
		 * Draw visible stroke cells
		 */
		for (Map.Entry<String, IStrokeCell> entry : getStrokeCellMap().entrySet()) {
			IStrokeCell cell = entry.getValue();
			if (cell.isHidden()) {
				continue;
			}
			strokeCellPainter.onMyDraw(canvas, cell, s);
		}
		
		
		DeleteStrokeService deleteStrokeService = 
			getDeleteStrokeSubController().getDeleteStrokeService();
		
		synchronized (deleteStrokeService) {
			if (deleteStrokeService.isActionStarted()) {
				PointF p = deleteStrokeService.getDeletePoint();
				if (p != null) {
					// selection circles around the delete point
					mDeleteStrokePaint.setColor(getThemeConfig().getSelectionStrokeColor());
					mDeleteStrokePaint.setStrokeWidth(3);
					float r = deleteStrokeService.getR();
					// The radius doubles in select mode. The two circles are r and 2r, so r = 10
					// in select mode gives radii 20 and 40.
					if (isSelectModeEnabled()) {
						r = 2 * r;
					}
					buildOval(mReuseRectF, p, r);
					canvas.drawOval(mReuseRectF, mDeleteStrokePaint);
					
					buildOval(mReuseRectF, p, r * 2);
					canvas.drawOval(mReuseRectF, mDeleteStrokePaint);
				}
			}
		}
		
		
		MakeGroupService makeGroupService = 
			getMakeGroupSubController().getMakeGroupService();
		
		
		synchronized (makeGroupService) {
			if (makeGroupService.isActionStarted() == true) {
				GroupTmpStrokeCell cell = makeGroupService.getStrokeCell();
				if (cell != null) {
					// The lasso width is not multiplied by the scale, unlike the dash lengths.
					mMakeGroupPaint.setStrokeWidth(cell.getWidth());
					mMakeGroupPaint.setPathEffect(createDashPathEffect(s));
					mMakeGroupPaint.setColor(getThemeConfig().getSelectionStrokeColor());
					canvas.drawPath(mStrokePathGenerator.buildPath(mReusePath, cell), mMakeGroupPaint);
				}
			}
		}
		
		getPenToolbarController().onMyDraw(canvas);
		getNodeEditToolbarController().onMyDraw(canvas);
		
		canvas.restore();
	}
	
	/**
	 * Square bounds of side 2r centred on p, so drawOval draws a circle of radius r.
	 */
	private static void buildOval(RectF rectF, PointF p, float r) {
		rectF.set(p.x - r, p.y - r, 
				p.x + r, p.y + r);
	}
	
	/**
	 * Dash and gap are both 24 times the scale, 12 px each at scale 0.5, so the pattern stays the
	 * same size relative to the zoomed content.
	 */
	private static DashPathEffect createDashPathEffect(float scale) {
		
		float magnification = 24.f;
		
		return new DashPathEffect(new float[] { scale * magnification, scale * magnification }, 
				0);
	}
	
	@Override
	public final void onDrawBackground(Canvas canvas) {
		
		/*
		 * clip
		 */
		canvas.save();
		canvas.clipRect(getEditorWindowBorderManager().getContentRectF());
		
		final INodeCell underEditingNodeCell = getNodeCell();
		final NodeDrawingPathRenderForEditor render = getNodeDrawingPathRender();
		// Surrounding nodes are rendered with the gray node paint.
		render.setPaint(getGrayNodeDrawingPaint());
		
		mReusePath.reset();

		final ICanvasMatrix canvasMatrix = getCanvasMatrix();
		
		final IMapViewController mapViewController = getMainView().getMapViewController();
		
		final HashSet<INodeCell> targetNodeCellList = new HashSet<INodeCell>();
		
		// Collects the visible edited cell plus every visible cell the renderer reports as within
		// the view, each with its children. The HashSet removes cells reached more than once.
		mapViewController.eachNodeCell(new INodeCellClosure() {

			@Override
			public void call(INodeCell nodeCell) {
				if (!nodeCell.isVisible()) {
					return;
				}
				if (underEditingNodeCell == nodeCell) {
					targetNodeCellList.add(nodeCell);
					mapViewController.getNodeCellUtilsForMap().addChildren(nodeCell, targetNodeCellList);
				} else if (render.contains(nodeCell, canvasMatrix)) {
					targetNodeCellList.add(nodeCell);
					mapViewController.getNodeCellUtilsForMap().addChildren(nodeCell, targetNodeCellList);
				}
			}
		});
		
		for (INodeCell cell : targetNodeCellList) {
			mTmpReusePath.reset();
			// Each collected cell adds its branch to one combined path, which is drawn once after
			// the loop.
			BranchPathGenForNodeEditorBackgroundMap.buildPath(mTmpReusePath, 
					mReuseMatrix, canvasMatrix, underEditingNodeCell, cell);
			mReusePath.addPath(mTmpReusePath);
			
			if (underEditingNodeCell != cell) {
				// The edited node itself is not rendered in gray; only the others are.
				render.callWithoutCheckBounds(canvas, cell, mNodePathGeneratorTaskObserver);
			}
		}
		Paint paint = getBranchPaint();
		// The connection line width follows the zoom, like the stroke widths.
		paint.setStrokeWidth(MPaintResForMap.CONNECTION_LINE_WIDTH * canvasMatrix.getScale());
		canvas.drawPath(mReusePath, paint);
		
		// The edited cell is painted here only when it is the center type.
		if (underEditingNodeCell != null && underEditingNodeCell.isTypeCenter()) {
			getNodeCellPainter().onMyDraw(canvas, underEditingNodeCell);
		}
		
		canvas.restore();
		
		getEditorWindowBorderManager().onDrawWindowBorder(canvas);
	}
	

}
