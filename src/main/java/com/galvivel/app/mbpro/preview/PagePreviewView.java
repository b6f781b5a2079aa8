/*
 * Renders a preview of one page: setPage cancels any running MyPainter, empties the shared node
 * map and, once the view has a size, submits a new MyPainter to a single-thread executor. The
 * painter loads the page, derives bounds and a canvas matrix, and collects the nodes that fit in
 * the view into mDrawingPathMap. It then fills each node's entry with stroke paths scaled by the
 * matrix scale, requesting an invalidate on the UI thread after each stage. onDraw paints into an
 * offscreen buffer, first the branch lines from each node to its parent and then the node strokes,
 * and uses NodeDirtyManager to limit which nodes are repainted. A touch-down hands the current
 * page uuid to registered listeners.
 */
package com.galvivel.app.mbpro.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.ICancelable;
import com.galvivel.app.mbpro.db.model.INodeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.painter.BranchPathGenUtils;
import com.galvivel.app.mbpro.painter.BranchPathGenUtils2;
import com.galvivel.app.mbpro.painter.CellOvalPathUtils;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.DrawingPathGenerateStateCore;
import com.galvivel.app.mbpro.painter.IDrawingKey;
import com.galvivel.app.mbpro.painter.INodeCellForBranchPathGen;
import com.galvivel.app.mbpro.painter.JsonToDrawingPathList;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Core;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;
import com.galvivel.app.mbpro.utils.NodeTypeResolver;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * State is shared between the executor thread running MyPainter and the UI thread running onDraw:
 * mDrawingPathMap, _canvasMatrix and the background color.
 */
public class PagePreviewView extends View implements IPagePreviewView {

	/**
	 * Notified on touch-down; addListener keeps out entries that are already present by equals.
	 */
	private final List<IPagePreviewViewListener> mListenerList;

	/**
	 * Uuid from the last setPage call; while null, touches are not forwarded.
	 */
	private String _pageUuid;

	private static int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
	private int _pageBackgroundColor;
	/**
	 * Cached lazily by getBackgroundPaint and reset to null whenever the color changes, so the
	 * next draw builds a paint with the new color.
	 */
	private Paint _backgroundPaint;
	/**
	 * When true, the next onMyDraw fills the whole offscreen canvas with the background before
	 * drawing nodes.
	 */
	private boolean _dirty;

	/**
	 * Replaced on every setPage that has a size; cancellation of it is done under the lock of this
	 * view.
	 */
	private MyPainter currentMyPainter;

	/**
	 * Written by the painter after step 2; onMyDraw draws nothing while it is null.
	 */
	private ICanvasMatrix _canvasMatrix;

	/**
	 * Runs on mExecutorService; cancellation is cooperative, through a flag checked between steps,
	 * inside the node callback and by NodeHelper.loadNodeList, which receives this painter as its
	 * ICancelable.
	 */
	private class MyPainter implements Callable<Boolean>, ICancelable {
		private final IDataSource mDs;
		private final Activity mActivity;
		private final String mPageUuid;
		private final int mWidth;
		private final int mHeight;
		private final JsonToDrawingPathList mJsonToDrawingPathList;
		/**
		 * Volatile because doCancel sets it from the UI thread while call() reads it on the
		 * executor thread.
		 */
		private volatile boolean canceled;

		MyPainter(Activity activity, IDataSource ds, String pageUuid, int width,
				int height) {
			mActivity = activity;
			mDs = ds;
			mPageUuid = pageUuid;
			mWidth = width;
			mHeight = height;
			mJsonToDrawingPathList = new JsonToDrawingPathList();
		}

		/**
		 * Also cancels the JSON converter so a conversion already running in step 4 can stop
		 * early.
		 */
		void doCancel() {
			canceled = true;
			mJsonToDrawingPathList.cancel();
		}

		@Override
		final public boolean isCanceled() {
			return canceled;
		}

		@Override
		final public Boolean call() {

			// The page load runs on the data source's db service; future.get blocks this executor
			// thread until it completes.
			Future future = mDs.getDbService().submit(
					new LoadPageTask(mDs, mPageUuid));
			try {
				Page page = (Page) future.get();

				setPageBackgroundColor(mActivity, page.getBackgroundColor());

				// =================================
				// 1st step
				// =================================
				// calc bounds for everything(page)
				RectF virtualPageBounds = new AbstractMyPreviewBoundsUtils(mDs,
						page) {
					// Ties the bounds calculation's cancel check to this painter's flag.
					@Override
					final public boolean isCanceled() {
						return canceled;
					}
				}.proc();

				// =================================
				// 2nd step
				// =================================
				// calc canvasMatrix from bounds
				ICanvasMatrix canvasMatrix = MyCanvasMatrixFactory
						.createMyMatrix(mDs, page, mWidth, mHeight,
								virtualPageBounds);

				// Published before nodes are collected so that onMyDraw can map coordinates as
				// soon as the first invalidate arrives.
				setCanvasMatrix(canvasMatrix);

				// =================================
				// 3rd step
				// =================================
				// iterate all node to build visibleNodeMap
				final float scale = canvasMatrix.getScale();
				// Same map object that setPage and clear empty, not a copy.
				final Map<Node, DrawingPaths> visibleNodeMap = mDrawingPathMap;

				// Scale only, no translation: paths stay relative to the node and onMyDraw moves
				// them to the node's device position with canvas.translate.
				final Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);

				// Accepts nodes up to 30% of the view size outside each edge; for a 400x300 view
				// the test rectangle is (-120,-90) to (520,390).
				final float diff1 = 0.3f * mWidth;
				final float diff2 = 0.3f * mHeight;
				final RectF currentViewBounds = new RectF(0 - diff1, 0 - diff2,
						mWidth + diff1, mHeight + diff2);

				if (canceled) {
					return false;
				}

				INodeCallbacker nodeCallbacker = new INodeCallbacker() {

					@Override
					public final void call(Node node) {
						if (canceled) {
							return;
						}

						// RectF.contains(RectF) needs the whole device bounds of the node inside
						// that rectangle; a node only partly inside is left out.
						if (currentViewBounds.contains(canvasMatrix
								.virtualToDevice(node.getBounds()))) {
							// Locking on the view and rechecking the flag inside keeps a node from
							// being added after setPage has cancelled this painter and cleared the
							// map under the same lock.
							synchronized (PagePreviewView.this) {
								if (!canceled) {
									// Starts empty; until step 4 fills it, onMyDraw skips this
									// node unless it is a center node.
									visibleNodeMap.put(node, new DrawingPaths());
								}
							}
						}
					}

				};
				NodeHelper.loadNodeList(mDs.getMainData(), page, nodeCallbacker,
						this);

				// First repaint shows center nodes and branch lines before any strokes exist.
				myInvalidate(mActivity);

				// =================================
				// 4th step
				// =================================
				// iterate visibleNodeMap to build
				// the list of DrawingPath which has
				// the information of drawing path info

				final StrokePathGeneneratorOption opt = StrokePathGeneneratorOption
						.getNotSmoothInstance();

				// ConcurrentHashMap iteration tolerates clears and puts from other threads without
				// throwing.
				Set<Map.Entry<Node, DrawingPaths>> entrySet = visibleNodeMap
						.entrySet();

				for (Map.Entry<Node, DrawingPaths> entry : entrySet) {

					if (canceled)
						return false;

					Node node = entry.getKey();

					NodePathGeneratorTask2Core task = new NodePathGeneratorTask2Core(
							mDs, node, opt);

					DrawingPathGenerateStateCore state = task
							.createDrawingPathGenerateStateCore();

					List<DrawingPath> list;
					// Without a drawing cache the generator supplies the paths directly; with one,
					// they are decoded from its JSON by the converter that doCancel can stop.
					if (!state.hasDrawingCache()) {
						list = state.getDrawingPathList();
					} else {
						list = mJsonToDrawingPathList.toDrawingPathList(state
								.getJson());
					}

					// =================================
					// 5th step
					// =================================
					// for each DrawingPaths,
					// Path.transform(matrix)
					for (DrawingPath dp : list) {
						// Transforms each path in place, so the stored list already holds paths at
						// device scale.
						dp.getPath().transform(matrix);
					}
					mDrawingPathMap.get(node).setDrawingPathList(list);
					// Repaint after every node so strokes appear one node at a time.
					myInvalidate(mActivity);
				}

			} catch (Exception e) {
				// Any exception ends the work and returns true, the same as normal completion;
				// only the cancel checks return false.
				return true;
			}

			return true;

		}

	}

	/**
	 * A single-thread executor runs painters one at a time in the order they are submitted.
	 */
	public PagePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		_pageBackgroundColor = DEFAULT_BACKGROUND_COLOR;
		mListenerList = new ArrayList<IPagePreviewViewListener>();

		mDrawingPathMap = new ConcurrentHashMap<Node, DrawingPaths>();

		mPathPaint = new Paint();
		mPathPaint.setAntiAlias(true);
		mPathPaint.setColor(Color.BLACK);
		mPathPaint.setStyle(Paint.Style.STROKE);

		mReusePath = new Path();

		mOffscreenBufferService = new OffscreenBufferService();

		mNodeDirtyManager = new NodeDirtyManager();

		mExecutorService = Executors.newSingleThreadExecutor();

	}

	/**
	 * After this, a later setPage that submits a painter meets a shut-down executor, which throws
	 * RejectedExecutionException.
	 */
	final public void onMyDestroy() {
		mOffscreenBufferService.onDestroy();
		mNodeDirtyManager.clear();
		mExecutorService.shutdown();
	}

	final public void addListener(IPagePreviewViewListener listener) {
		if (mListenerList.contains(listener)) {
			return;
		}
		mListenerList.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false from ACTION_DOWN means Android delivers no further events of that
		// gesture to this view.
		if (super.onTouchEvent(event)) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (_pageUuid == null) {
				return false;
			}
			for (IPagePreviewViewListener listener : mListenerList) {
				listener.actionPerformed(_pageUuid);
			}
		}
		return false;
	}

	final public void doCancel() {
		synchronized (this) {
			if (currentMyPainter != null) {
				currentMyPainter.doCancel();
			}
		}
	}

	/**
	 * Cancels, empties the map, resets the color and marks the view dirty so the next draw wipes
	 * the offscreen buffer.
	 */
	final public void clear(Activity activity) {
		doCancel();
		mDrawingPathMap.clear();
		setPageBackgroundColor(activity, DEFAULT_BACKGROUND_COLOR);
		setMyDirty(true);
		myInvalidate(activity);
	}

	private void setPageBackgroundColor(Activity activity, int color) {
		_pageBackgroundColor = color;
		_backgroundPaint = null;
	}

	private Paint getBackgroundPaint() {
		if (_backgroundPaint == null) {
			_backgroundPaint = new Paint();
			_backgroundPaint.setStyle(Paint.Style.FILL);
			_backgroundPaint.setColor(_pageBackgroundColor);
		}

		return _backgroundPaint;
	}

	private void setCanvasMatrix(ICanvasMatrix canvasMatrix) {
		_canvasMatrix = canvasMatrix;
	}

	/**
	 * invalidate must run on the UI thread, but the painter calls this from the executor thread,
	 * so the call is posted through the activity.
	 */
	private void myInvalidate(Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				invalidate();
			}
		});
	}

	/**
	 * Only true touches mNodeDirtyManager; onMyDraw passes false once it has painted the
	 * background.
	 */
	private void setMyDirty(boolean dirty) {
		_dirty = dirty;
		if (dirty) {
			mNodeDirtyManager.clear();
		}
	}

	private boolean isMyDirty() {
		return _dirty;
	}

	/**
	 * Order matters: the state is reset and the old painter cancelled before the new one starts.
	 */
	final public void setPage(IDataSource ds, String pageUuid, Activity activity) {

		_pageUuid = pageUuid;
		setMyDirty(true);

		setPageBackgroundColor(activity, DEFAULT_BACKGROUND_COLOR);

		synchronized (this) {
			doCancel();
			mDrawingPathMap.clear();
		}

		final int width = getWidth();
		final int height = getHeight();

		// Before layout the size is 0, so no painter starts and nothing is drawn until setPage is
		// called again.
		if (width > 0 && height > 0) {
			if (currentMyPainter != null) {
				currentMyPainter.doCancel();
			}
			currentMyPainter = new MyPainter(activity, ds, pageUuid, width,
					height);
			mExecutorService.submit(currentMyPainter);
		}
	}

	@Override
	final protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing goes to a bitmap that persists between frames and is copied to the screen, so
		// nodes drawn earlier stay visible while only dirty nodes are redrawn.
		boolean rebuilt = mOffscreenBufferService.rebuildIfNeedBe(this,
				canvas.getWidth(), canvas.getHeight(), getBackgroundPaint());
		Canvas offCanvas = mOffscreenBufferService.getOffscreenCanvas();
		// Without an offscreen canvas, nothing is drawn this frame.
		if (offCanvas != null) {
			onMyDraw(offCanvas, rebuilt);
			canvas.drawBitmap(mOffscreenBufferService.getOffscreenBuffer(),
					0, 0, null);
		}
	}

	private void onMyDraw(Canvas canvas, boolean rebuilt) {
		final int width = getWidth();
		final int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}

		if (_canvasMatrix == null) {
			return;
		}

		// Runs once after setPage or clear.
		if (isMyDirty()) {
			canvas.drawRect(0, 0, width, height, getBackgroundPaint());
			setMyDirty(false);
		}

		if (mDrawingPathMap.size() <= 0) {
			return;
		}

		final float scale = _canvasMatrix.getScale();
		final Set<Node> nodeSet = mDrawingPathMap.keySet();

		// First pass draws each node's underline and branch to its parent.
		for (Node node : nodeSet) {

			// Once drawn, a node's branch is skipped on later frames until its flags are reset.
			if (!mNodeDirtyManager.isDirtyForBranchDrawing(node)) {
				continue;
			}
			mNodeDirtyManager.setNodeAsDirtyFalseForBranchDrawing(node);

			// The parent is looked up only among the nodes in the map, so a node whose parent was
			// left out gets no branch.
			Node parent = BranchBuilderUtils.getParent(nodeSet, node);
			if (parent == null) {
				continue;
			}

			// Line width is calcLineStrokeWidth(1) times the matrix scale.
			mPathPaint
					.setStrokeWidth(BranchWidthUtils.calcLineStrokeWidth(1)
							* scale);
			mPathPaint.setColor(node.getBranchColor());

			mReusePath.reset();

			/**
			 * VirtualCoord 左付け (sx, sy) --> (ex, ey)
			 * 
			 * 
			 * DeviceCoord 左付け (sx2, sy2) --> (ex2, ey2)
			 * 
			 * 
			 */
			final float sx = getLeftPtX(node);
			// Left and right points lie on the node's y at x minus or plus half the width; x 100
			// with width 40 gives 80 and 120.
			final float sy = getLeftPtY(node);
			final float ex = getRightPtX(node);
			final float ey = getRightPtY(node);

			final float sx2 = _canvasMatrix.virtualToDeviceX(sx);
			final float sy2 = _canvasMatrix.virtualToDeviceY(sy);
			final float ex2 = _canvasMatrix.virtualToDeviceX(ex);
			final float ey2 = _canvasMatrix.virtualToDeviceY(ey);

			// Each path starts with a straight underline across the node in device coordinates.
			buildDrawLine(mReusePath, sx2, sy2, ex2, ey2);

			// For a node left of its parent, the branch leaves the node's right end and ends at
			// the parent's center point if the parent is a center node, otherwise at the parent's
			// left end.
			if (NodeTypeResolver.isTypeLeft(parent.getBounds(),
					node.getBounds())) {

				final float startX = _canvasMatrix.virtualToDeviceX(getRightPtX(node));
				final float startY = _canvasMatrix.virtualToDeviceY(getRightPtY(node));
				if (BranchBuilderUtils.isTypeCenter(parent)) {
					float endX = _canvasMatrix.virtualToDeviceX(parent.getX());
					float endY = _canvasMatrix.virtualToDeviceY(parent.getY());
					// The flag chooses the renderer; only BranchPathGenUtils2 also gets the side
					// of both cells.
					if (!isNewBranchRenderRuleEnabled()) {
						BranchPathGenUtils.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY));
					} else {
						BranchPathGenUtils2.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY),
								createNodeCellForBranchPathGenAsLeft(node),
								createNodeCellForBranchPathGenAsCenter(parent)

						);
					}
				} else {
					float endX = _canvasMatrix.virtualToDeviceX(getLeftPtX(parent));
					float endY = _canvasMatrix.virtualToDeviceY(getLeftPtY(parent));

					if (!isNewBranchRenderRuleEnabled()) {
						BranchPathGenUtils.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY));
					} else {
						BranchPathGenUtils2.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY),
								createNodeCellForBranchPathGenAsLeft(node),
								createNodeCellForBranchPathGenAsNotCenter(parent)

						);

					}
				}
			} else {
				// For a node right of its parent, the branch leaves the node's left end and ends
				// at the parent's center or at its right end.
				final float startX = _canvasMatrix.virtualToDeviceX(getLeftPtX(node));
				final float startY = _canvasMatrix.virtualToDeviceY(getLeftPtY(node));
				if (BranchBuilderUtils.isTypeCenter(parent)) {
					final float endX = _canvasMatrix.virtualToDeviceX(parent
							.getX());
					final float endY = _canvasMatrix.virtualToDeviceY(parent
							.getY());

					if (!isNewBranchRenderRuleEnabled()) {
						BranchPathGenUtils.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY));
					} else {
						BranchPathGenUtils2.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY),
								createNodeCellForBranchPathGenAsRight(node),
								createNodeCellForBranchPathGenAsCenter(parent)

						);
					}

				} else {
					final float endX = _canvasMatrix.virtualToDeviceX(getRightPtX(parent));
					final float endY = _canvasMatrix.virtualToDeviceY(getRightPtY(parent));

					if (!isNewBranchRenderRuleEnabled()) {
						BranchPathGenUtils.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY));
					} else {
						BranchPathGenUtils2.buildPath(mReusePath, new PointF(
								endX, endY), new PointF(startX, startY),
								createNodeCellForBranchPathGenAsRight(node),
								createNodeCellForBranchPathGenAsNotCenter(parent)

						);
					}
				}
			}
			// Draws the underline and the branch together with the node's branch color.
			canvas.drawPath(mReusePath, mPathPaint);

		}

		// Second pass draws node strokes; center nodes are drawn on every frame regardless of
		// their flags.
		for (Node node : nodeSet) {

			boolean nodeIsCenter = BranchBuilderUtils.isTypeCenter(node);

			if (nodeIsCenter || mNodeDirtyManager.isDirtyForNodeDrawing(node)) {

				List<DrawingPath> pathList = mDrawingPathMap.get(node)
						.getDrawingPathList();

				// A non-center node with no paths yet keeps its dirty flag, so it is drawn once
				// step 4 has filled it.
				if (nodeIsCenter || pathList.size() > 0) {
					mNodeDirtyManager.setNodeAsDirtyFalseForNodeDrawing(node);

					float x = node.getX();
					float y = node.getY();

					x = _canvasMatrix.virtualToDeviceX(x);
					y = _canvasMatrix.virtualToDeviceY(y);

					// Every translate must be undone by the translate(-x, -y) below, or later nodes
					// would be drawn offset.
					canvas.translate(x, y);

					if (nodeIsCenter) {
						mReusePath.reset();
						// The center node gets an oval built from its device bounds, filled with
						// the background paint before its strokes are drawn.
						RectF b = _canvasMatrix.virtualToDevice(node.getBounds());
						CellOvalPathUtils.createCenterNodePath(mReusePath, b);
						canvas.drawPath(mReusePath, getBackgroundPaint());
					}

					for (DrawingPath dpath : pathList) {
						IDrawingKey key = dpath.getKey();
						mPathPaint.setColor(key.getColor());
						// Paths were already scaled in the painter, so only the stroke width needs
						// scaling here.
						mPathPaint.setStrokeWidth(key.getWidth() * scale);
						canvas.drawPath(dpath.getPath(), mPathPaint);
					}

					canvas.translate(-x, -y);
				}
			}
		}
	}

	/**
	 * Adapter for BranchPathGenUtils2 that reports a fixed left side and reads x and y from the
	 * node at each call.
	 */
	private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsLeft(
			final Node node) {
		return new INodeCellForBranchPathGen() {

			@Override
			public boolean isTypeLeft() {
				return true;
			}

			@Override
			public float getY() {
				return node.getY();
			}

			@Override
			public float getX() {
				return node.getX();
			}

			@Override
			public boolean isTypeRight() {
				return false;
			}

			@Override
			public boolean isTypeCenter() {
				return false;
			}
		};
	}

	/**
	 * Same adapter, reporting a right-side node.
	 */
	private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsRight(
			final Node node) {
		return new INodeCellForBranchPathGen() {

			@Override
			public boolean isTypeLeft() {
				return false;
			}

			@Override
			public float getY() {
				return node.getY();
			}

			@Override
			public float getX() {
				return node.getX();
			}

			@Override
			public boolean isTypeRight() {
				return true;
			}

			@Override
			public boolean isTypeCenter() {
				return false;
			}
		};
	}

	/**
	 * Same adapter, reporting a center node.
	 */
	private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsCenter(
			final Node node) {
		return new INodeCellForBranchPathGen() {

			@Override
			public boolean isTypeLeft() {
				return false;
			}

			@Override
			public float getY() {
				return node.getY();
			}

			@Override
			public float getX() {
				return node.getX();
			}

			@Override
			public boolean isTypeRight() {
				return false;
			}

			@Override
			public boolean isTypeCenter() {
				return true;
			}
		};
	}

	/**
	 * Same adapter with all three side flags false, used for a parent that is not a center node.
	 */
	private static INodeCellForBranchPathGen createNodeCellForBranchPathGenAsNotCenter(
			final Node node) {
		return new INodeCellForBranchPathGen() {

			@Override
			public boolean isTypeLeft() {
				return false;
			}

			@Override
			public float getY() {
				return node.getY();
			}

			@Override
			public float getX() {
				return node.getX();
			}

			@Override
			public boolean isTypeRight() {
				return false;
			}

			@Override
			public boolean isTypeCenter() {
				return false;
			}
		};
	}

	/**
	 * Device mapping is done by the caller; this stays in virtual coordinates.
	 */
	private static float getLeftPtX(Node node) {
		float x = node.getX();
		float dx = node.getWidth() / 2.0f;
		x -= dx;
		return x;
	}

	private static float getLeftPtY(Node node) {
		return node.getY();
	}

	private static float getRightPtX(Node node) {
		float x = node.getX();
		float dx = node.getWidth() / 2.0f;
		x += dx;
		return x;
	}

	private static float getRightPtY(Node node) {
		return node.getY();
	}

	/**
	 * Appends a segment to the path without resetting it, so the caller resets it first.
	 */
	private static void buildDrawLine(Path path, float sx, float sy, float ex,
			float ey) {
		path.moveTo(sx, sy);
		path.lineTo(ex, ey);
	}

	/**
	 * Per-node holder created empty in step 3 and filled in step 4; the getter never returns null
	 * because it creates an empty list on first read.
	 */
	private static class DrawingPaths {
		private List<DrawingPath> _list;

		List<DrawingPath> getDrawingPathList() {
			if (_list == null) {
				_list = new ArrayList<DrawingPath>();
			}
			return _list;
		}

		void setDrawingPathList(List<DrawingPath> list) {
			_list = list;
		}
	}

	/**
	 * Concurrent because the painter thread writes while onDraw reads and clear empties it.
	 */
	private final Map<Node, DrawingPaths> mDrawingPathMap;
	private final Paint mPathPaint;
	private final OffscreenBufferService mOffscreenBufferService;
	private final NodeDirtyManager mNodeDirtyManager;
	/**
	 * Reused for every branch and center oval to avoid allocating in onDraw; reset before each
	 * use.
	 */
	private final Path mReusePath;
	private final ExecutorService mExecutorService;

	/**
	 * Defaults to false, selecting BranchPathGenUtils.
	 */
	private boolean _newBranchRenderRuleEnabled;

	public void setNewBranchRenderRuleEnabled(boolean b) {
		_newBranchRenderRuleEnabled = b;
	}

	public boolean isNewBranchRenderRuleEnabled() {
		return _newBranchRenderRuleEnabled;
	}
}
