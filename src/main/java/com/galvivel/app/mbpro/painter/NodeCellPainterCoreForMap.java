/*
 * Paints one mind-map node cell onto an Android canvas. onMyDraw sends center cells and sub cells
 * to separate routines, and each draws branch lines first, then the cell outline, then the
 * handles. Geometry goes from virtual to device space through the shared canvas matrix and object
 * translation. All drawing reuses a few Path, RectF, Matrix and Paint fields, so a helper that
 * fills one of them overwrites what an earlier step left there. Parent cells and descendant counts
 * are cached per node UUID until clearCache runs, and colors come from a theme config set from
 * outside, which may be null.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.utils.MUtils;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * for {@link NodeCellPainterForMap}
 * 
 */
class NodeCellPainterCoreForMap implements INodeCellCorePainterForMap {

	/**
	 * Winding direction passed to every addOval call in this class.
	 */
	private static Path.Direction DIRECTION = MUtils.getPathDirectionCw();

	private final MapViewController mMapViewController;
	private final ICanvasMatrix mCanvasMatrix;
	/**
	 * When false, no plus-shaped create-sub-node handles are drawn for center or sub cells.
	 */
	private boolean _nodeHandleEnabled;

	/**
	 * Descendant count per node UUID, used to size a sub cell's branch stroke; filled lazily in
	 * onDrawSubNode and emptied only by clearCache.
	 */
	private final Map<String, Integer> cache1 = new ConcurrentHashMap<String, Integer>();
	/**
	 * Parent cell per node UUID; a cached center parent is looked up again on each draw, while any
	 * other cached parent is reused until clearCache.
	 */
	private final Map<String, INodeCell> cache2 = new ConcurrentHashMap<String, INodeCell>();

	/**
	 * Source of handle, border and gradient-fade colors; every use checks for null and then keeps
	 * the paint's current color or skips the gradient.
	 */
	private IRoThemeConfig _themeConfig2;

	public final boolean isNodeHandleEnabled() {
		return _nodeHandleEnabled;
	}

	public final void setNodeHandleEnabled(final boolean isEnabled) {
		_nodeHandleEnabled = isEnabled;
	}

	/**
	 * Scratch objects shared by all draw steps and all cells, so each step resets or overwrites
	 * them before use; buildPlusHandlePath, for instance, overwrites mReuseRectF.
	 */
	private final RectF mReuseRectF = new RectF();
	private final Path mReusePath1 = new Path();
	private final Path mReusePath2 = new Path();

	private final Matrix mReuseMatrix = new Matrix();

	private final Paint mReusePaint = new Paint();

	/**
	 * Stroke paint for branches; its color and width are set again for each cell before drawing.
	 */
	private final Paint mBranchPaint = MPaintResForMap
			.createTmpBranchPaint();

	/**
	 * Handle paint, recolored from the theme each time createHandlePaint is called.
	 */
	private final Paint mHandlePaint = MPaintResForMap
			.createHandlePaintAsFill();

	/**
	 * The board view is used only to fetch its controller, which later supplies the handle size
	 * and the branch render rule.
	 */
	NodeCellPainterCoreForMap(final BaseBoardView boardView,
			final ICanvasMatrix canvasMatrix) {
		mMapViewController = boardView.getMapViewController();
		mCanvasMatrix = canvasMatrix;
	}

	public final void clearCache() {
		cache1.clear();
		cache2.clear();
	}

	@Override
	public final IRoThemeConfig getThemeConfig2() {
		return _themeConfig2;
	}

	@Override
	public final void setThemeConfig2(final IRoThemeConfig themeConfig2) {
		_themeConfig2 = themeConfig2;
	}

	private NodeHandleSize getNodeHandleSize() {
		return mMapViewController.getNodeHandleSize();
	}

	private boolean isNewBranchRenderRuleEnabled() {
		return mMapViewController.isNewBranchRenderRuleEnabled();
	}

	/**
	 * Returns the shared handle paint, not a new one; with a null theme it keeps whatever color it
	 * was given last.
	 */
	private Paint createHandlePaint(final IRoThemeConfig themeConfig) {
		if (themeConfig != null) {
			// change color
			mHandlePaint.setColor(themeConfig.getHandleColor());
		}
		return mHandlePaint;
	}

	@Override
	public final void onMyDraw(final Canvas canvas, final INodeCell cell) {
		// Each cell is drawn by exactly one of the two routines, chosen by its center flag.
		if (cell.isTypeCenter()) {
			onDrawCenterNode(canvas, cell);
		} else {
			onDrawSubNode(canvas, cell);
		}
	}

	/**
	 * For a collapsed center cell with a theme, each child's branch is drawn as a gradient from
	 * the child's branch color to the background, clipped by an area built from the center and
	 * child bounds. After that come the outline, the plus handles and, if the cell is selected,
	 * the resize handle.
	 */
	private void onDrawCenterNode(final Canvas canvas, final INodeCell cell) {
		final IRoThemeConfig themeConfig = getThemeConfig2();
		mBranchPaint.setColor(cell.getNode().getBranchColor());

		if (cell.isCollapsed() && themeConfig != null) {
			/*
			 * draw gradient lines if centre node is collapsed
			 */
			final int bgClrAsInt = themeConfig.getBackgroundColor();

			mBranchPaint
					.setStrokeWidth(MPaintResForMap.CONNECTION_LINE_WIDTH
							* mCanvasMatrix.getScale());
			final RectF rectFOfCenterCell = cell.getBounds();
			if (rectFOfCenterCell != null) {
				for (final INodeCell child : cell.getChildren()) {
					final RectF boundRectOfChild = child.getBounds();
					if (boundRectOfChild != null) {
						final StartAndStopPoints startAndStopPoints = BranchStartAndStopPointsUtils
								.getStartAndStopPoints(mCanvasMatrix, child);
						if (startAndStopPoints != null) {
							final PointF startPoint = startAndStopPoints
									.getStartPoint();
							final PointF stopPoint = startAndStopPoints
									.getStopPoint();
							final LinearGradient gradient = new LinearGradient(
									startPoint.x, startPoint.y, stopPoint.x,
									stopPoint.y, child.getNode()
											.getBranchColor(),
									bgClrAsInt, Shader.TileMode.CLAMP);

							// reset then set copies the branch color and width onto the scratch
							// paint, so the gradient shader never stays on mBranchPaint.
							mReusePaint.reset();
							mReusePaint.set(mBranchPaint);
							mReusePaint.setShader(gradient);

							// save and restore limit the clip to this one child, so the next
							// child's clip starts from the full canvas.
							canvas.save();
							/*
							 * clip path
							 */
							canvas.clipPath(NodeCellClipUtils
									.createClipPath(mCanvasMatrix,
											rectFOfCenterCell,
											boundRectOfChild));
							final Path path = mReusePath1;
							path.reset();
							BranchPathGenUtils.buildPath(path, startPoint,
									stopPoint);
							canvas.drawPath(path, mReusePaint);
							canvas.restore();
						}
					}
				}
			}
		}
		drawNodeCell(canvas, cell);
		// Plus handles are hidden while the center node is being resized.
		if (!cell.isUnderCenterNodeResizing()) {
			if (isNodeHandleEnabled()) {
				drawCreateSubNodeHandle(canvas, cell);
			}
		}
		if (cell.isSelected()) {
			drawCenterNodeResizeHandle(canvas, cell);
		}
	}

	/**
	 * Resolves the parent, sets the branch width from the descendant count, draws the horizontal
	 * underline, a fading stub when collapsed, then the curve from the parent, and last the
	 * outline and plus handles. Without a resolved parent, only the outline and handles are drawn.
	 */
	private void onDrawSubNode(final Canvas canvas, final INodeCell cell) {
		final Node node = cell.getNode();
		final float scale = mCanvasMatrix.getScale();

		INodeCell parent;

		parent = cache2.get(node.getUuid());

		// If getParentNodeCell throws, parent stays null, nothing is cached and the next draw
		// tries the lookup again.
		if (parent == null) {
			try {
				parent = cell.getParentNodeCell();
				cache2.put(node.getUuid(), parent);
			} catch (NodeCellNotFoundException e) {
			}
		} else {
			// A cached center parent is looked up again on each draw; if that lookup throws, the
			// cached cell is used.
			if (parent.isTypeCenter()) {
				try {
					parent = cell.getParentNodeCell();
				} catch (NodeCellNotFoundException e) {
				}
			}
		}

		if (parent != null) {
			mBranchPaint.setColor(node.getBranchColor());

			mBranchPaint.setStrokeWidth(MPaintResForMap.CONNECTION_LINE_WIDTH
					* scale);

			// The count is computed once per UUID, e.g. a node with 5 descendants keeps width
			// calcLineStrokeWidth(5) * scale until clearCache runs.
			Integer count = cache1.get(node.getUuid());
			if (count == null) {
				count = cell.getAllChildrenCount();
				cache1.put(node.getUuid(), count);
			}

			mBranchPaint.setStrokeWidth(BranchWidthUtils
					.calcLineStrokeWidth(count) * scale);

			mReusePath1.reset();

			/*
			 * 1) draw the line along the node
			 */
			final RectF r = cell.getBounds();
			if (r != null) {
				final ObjectTranslation tra = mCanvasMatrix
						.getObjectTranslation();
				// Virtual bounds are shifted by the object translation before conversion to device
				// space.
				mReuseRectF.set(r.left + tra.dx, r.top + tra.dy, r.right
						+ tra.dx, r.bottom + tra.dy);

				final RectF deviceRect = mCanvasMatrix
						.virtualToDevice(mReuseRectF);

				// The underline runs through the vertical middle of the device rect, e.g. top 100
				// and bottom 140 give y 120.
				final float y = (deviceRect.bottom + deviceRect.top) / 2;

				mReusePath1.moveTo(deviceRect.left, y);
				mReusePath1.lineTo(deviceRect.right, y);
				if (cell.isVisible()) {
					if (cell.isBranchSelected()) {
						drawPathAsSelected(canvas, mReusePath1, mBranchPaint);
					} else {
						canvas.drawPath(mReusePath1, mBranchPaint);
					}
				}

				if (cell.isVisible() && cell.isCollapsed()) {
					// The collapsed stub is a third of the cell's device width long, e.g. 90 px
					// wide gives 30 px.
					final float offset2 = Math
							.abs(deviceRect.right - deviceRect.left) / 3f;
					final StartAndStopPoints startAndStopPoints = BranchStartAndStopPointsUtils
							.getStartAndStopPoints(mCanvasMatrix, cell);
					if (startAndStopPoints != null) {
						final PointF startPoint = startAndStopPoints
								.getStartPoint();
						final PointF stopPoint = startAndStopPoints
								.getStopPoint();
						final float startX;
						final float stopX;
						// The branch points set the side: start left of stop means the stub
						// extends past the right edge, otherwise past the left; e.g. start.x 50
						// and stop.x 200 give 50 - 150 < 0, so the stub runs right.
						if (startPoint.x - stopPoint.x < 0) { // right
							startX = deviceRect.right;
							stopX = deviceRect.right + offset2;
						} else { // left
							startX = deviceRect.left;
							stopX = deviceRect.left - offset2;
						}
						// The underline is already drawn, so its path object is reused for the
						// stub.
						mReusePath1.reset();
						mReusePath1.moveTo(startX, y);
						mReusePath1.lineTo(stopX, y);
						final IRoThemeConfig themeConfig = getThemeConfig2();
						if (themeConfig != null) {
							final int bgClrAsInt = themeConfig
									.getBackgroundColor();

							final LinearGradient gradient = new LinearGradient(
									startX, y, stopX, y, node.getBranchColor(),
									bgClrAsInt, Shader.TileMode.CLAMP);

							// set copies all of mBranchPaint's attributes, then the gradient
							// replaces the shader.
							mReusePaint.set(mBranchPaint);
							mReusePaint.setShader(gradient);
							canvas.drawPath(mReusePath1, mReusePaint);
						}
					}

				}
			}

			/*
			 * 2) draw curve from parent to this node
			 */

			if (cell.isVisible()) {
				// The connecting curve is skipped while the node is being switched.
				if (!cell.isUnderNodeSwitching()) {
					mReusePath1.reset();

					final StartAndStopPoints startAndStopPoints = BranchStartAndStopPointsUtils
							.getStartAndStopPoints(mCanvasMatrix, cell);
					if (startAndStopPoints != null) {
						final PointF startPoint = startAndStopPoints
								.getStartPoint();
						final PointF stopPoint = startAndStopPoints
								.getStopPoint();
						// The controller's render rule picks the path builder; only the newer
						// builder also receives the cell.
						if (!isNewBranchRenderRuleEnabled()) {
							BranchPathGenUtils.buildPath(mReusePath1,
									startPoint, stopPoint);
						} else {
							BranchPathGenUtils2.buildPath(mReusePath1,
									startPoint, stopPoint, cell);
						}

						// Branches from a center parent are clipped by the area derived from both
						// bounds, as in onDrawCenterNode; other branches are drawn unclipped.
						if (parent.isTypeCenter()) {
							final RectF boundRectOfParent = parent.getBounds();
							final RectF boundRectOfThis = cell.getBounds();
							if (boundRectOfParent != null
									&& boundRectOfThis != null) {
								canvas.save();

								/*
								 * clip path
								 */
								canvas.clipPath(NodeCellClipUtils
										.createClipPath(mCanvasMatrix,
												boundRectOfParent,
												boundRectOfThis));

								if (cell.isBranchSelected()) {
									drawPathAsSelected(canvas, mReusePath1,
											mBranchPaint);
								} else {
									canvas.drawPath(mReusePath1, mBranchPaint);
								}

								if (cell.isSelected()) {
									// The switch handle is drawn only for a selected cell whose
									// branch endpoints are not too near; it reuses mReusePath1, so
									// the curve has to be drawn before it.
									if (!BranchStartAndStopPointsUtils
											.isTooNear(mCanvasMatrix,
													startPoint, stopPoint)) {
										final RectF swHandleRect = NodeSwHandleRectUtils
												.createRectF(mCanvasMatrix,
														startPoint, stopPoint);
										mReusePath1.reset();
										buildSwHandlePath(mReusePath1,
												swHandleRect);
										canvas.drawPath(mReusePath1,
												createHandlePaint(getThemeConfig2()));
									}
								}

								canvas.restore();
							}
						} else {
							if (cell.isBranchSelected()) {
								drawPathAsSelected(canvas, mReusePath1,
										mBranchPaint);
							} else {
								canvas.drawPath(mReusePath1, mBranchPaint);
							}
							if (cell.isSelected()) {
								if (!BranchStartAndStopPointsUtils.isTooNear(
										mCanvasMatrix, startPoint, stopPoint)) {
									final RectF swHandleRect = NodeSwHandleRectUtils
											.createRectF(mCanvasMatrix,
													startPoint, stopPoint);
									mReusePath1.reset();
									buildSwHandlePath(mReusePath1, swHandleRect);
									canvas.drawPath(mReusePath1,
											createHandlePaint(getThemeConfig2()));
								}
							}
						}

					}
				}
			}
		}

		// This sits outside the parent check, so a cell whose parent lookup failed still shows its
		// outline.
		if (cell.isVisible()) {
			drawNodeCell(canvas, cell);
		}
		if (isNodeHandleEnabled()) {
			drawCreateSubNodeHandle(canvas, cell);
		}
	}

	/**
	 * Skipped for collapsed or invisible cells; center cells get both a left and a right handle,
	 * left and right cells one each.
	 */
	private void drawCreateSubNodeHandle(final Canvas canvas,
			final INodeCell currentNodeCell) {
		if (currentNodeCell.isCollapsed()) {
			return;
		}
		if (!currentNodeCell.isVisible()) {
			return;
		}

		final ObjectTranslation tra = mCanvasMatrix.getObjectTranslation();
		final Paint paint = createHandlePaint(getThemeConfig2());

		if (currentNodeCell.isTypeCenter() || currentNodeCell.isTypeLeft()) {
			doDrawCreateSubNodeHandle(canvas, mCanvasMatrix
					.virtualToDevice(currentNodeCell.getLeftPlusBounds(tra)),
					mCanvasMatrix.getScale(), paint);
		}
		if (currentNodeCell.isTypeCenter() || currentNodeCell.isTypeRight()) {
			doDrawCreateSubNodeHandle(canvas, mCanvasMatrix
					.virtualToDevice(currentNodeCell.getRightPlusBounds(tra)),
					mCanvasMatrix.getScale(), paint);
		}
	}

	private void doDrawCreateSubNodeHandle(final Canvas canvas,
			final RectF rectF, final float scale, final Paint paint) {
		// Overwrites mReusePath1, so callers must be finished with any path held there.
		mReusePath1.reset();
		buildPlusHandlePath(mReusePath1, rectF);
		canvas.drawPath(mReusePath1, paint);
	}

	/**
	 * Draws at 1.6 times the width and then restores it, e.g. stroke 5 draws at 8 and goes back to
	 * 5.
	 */
	private static void drawPathAsSelected(final Canvas canvas,
			final Path path, final Paint paint) {
		final float orgWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(1.6f * orgWidth);
		canvas.drawPath(path, paint);

		paint.setStrokeWidth(orgWidth);
	}

	private void buildSwHandlePath(final Path path, final RectF rectFOfDevice) {
		buildPlusHandlePath(path, rectFOfDevice);
	}

	/**
	 * Insets the rect by 20% of its width on all four sides and adds an oval, e.g. a 50-wide rect
	 * gets margin 10 and a 30-wide oval; uses mReuseRectF as scratch.
	 */
	private void buildPlusHandlePath(final Path path, final RectF rectF) {
		final float margin = 0.2f * (rectF.right - rectF.left);
		mReuseRectF.set(rectF.left + margin, rectF.top + margin, rectF.right
				- margin, rectF.bottom - margin);
		path.addOval(mReuseRectF, DIRECTION);
	}

	private Paint createCenterNodeResizeHandlePaint(
			final IRoThemeConfig themeConfig) {
		// The helper's paint depends on the canvas matrix; a theme only overrides its color with
		// the node border color.
		final Paint paint = MatrixUtilsForMap
				.createCenterNodeResizeHandlePaint(mCanvasMatrix);
		if (themeConfig != null) {
			paint.setColor(themeConfig.getNodeBorderColor());
		}
		return paint;
	}

	private Paint createBorderPaint(IRoThemeConfig themConfig) {
		final Paint borderPaint = MatrixUtilsForMap
				.createNodeCellBorderPaint(mCanvasMatrix);
		if (themConfig != null) {
			borderPaint.setColor(themConfig.getNodeBorderColor());
		}
		return borderPaint;
	}

	private Paint createBorderSelectedPaint(final IRoThemeConfig themeConfig) {
		final Paint paint = MatrixUtilsForMap
				.createNodeCellBorderPaint(mCanvasMatrix);
		if (themeConfig != null) {
			paint.setColor(themeConfig.getNodeBorderSelectedColor());
		}
		return paint;
	}

	private Paint createNodeSwSelectedPaint(final IRoThemeConfig themeConfig) {
		// Copies the helper's paint before giving it the theme's border color.
		final Paint paint = new Paint(
				MPaintResForMap.createTmpNodeSwSelectedPaintAsFill());
		if (themeConfig != null) {
			paint.setColor(themeConfig.getNodeBorderColor());
		}
		return paint;
	}

	/**
	 * Builds the resize handle around the cell bounds and maps it with a matrix from the canvas
	 * matrix and cell position; during resizing, the bounds grow or shrink around their center by
	 * the current rate.
	 */
	private void drawCenterNodeResizeHandle(final Canvas canvas,
			final INodeCell cell) {
		final RectF rectF = cell.getBounds();
		if (rectF == null) {
			return;
		}

		mReuseMatrix.setValues(MatrixUtils.calcValues(mCanvasMatrix, cell
				.getX(), cell.getY()));

		mReusePath1.reset();
		if (cell.isUnderCenterNodeResizing()) {
			// calc curr rate
			final float currRate = (float) NodeCell
					.calcCenterNodeResizeRate(cell);
			float width = (rectF.right - rectF.left);
			// dw is half the width change, e.g. width 100 and rate 1.2 give (120 - 100) / 2 = 10
			// more on each side; a rate below 1 gives a negative dw and a smaller rect.
			float dw = ((rectF.right - rectF.left) * currRate - width) / 2f;
			float height = (rectF.bottom - rectF.top);
			float dh = ((rectF.bottom - rectF.top) * currRate - height) / 2f;

			mReuseRectF.set(rectF.left - dw, rectF.top - dh, rectF.right + dw,
					rectF.bottom + dh);
			mReusePath1.addPath(CenterNodeResizeHandleUtils
					.createCenterResizeHandlePath(mReusePath2, mReuseRectF),
					mReuseMatrix);
		} else {
			mReusePath1.addPath(CenterNodeResizeHandleUtils
					.createCenterResizeHandlePath(mReusePath2, rectF),
					mReuseMatrix);
		}
		final IRoThemeConfig themeConfig = getThemeConfig2();
		canvas.drawPath(mReusePath1, createCenterNodeResizeHandlePaint(themeConfig));
	}

	/**
	 * Builds the outline path for the cell type, maps it into place and draws it with the
	 * switch-selected paint plus oval handles, or with the selected or normal border paint.
	 */
	private void drawNodeCell(final Canvas canvas, final INodeCell cell) {

		final RectF rectF = cell.getBounds();
		if (rectF == null) {
			return;
		}

		// The matrix comes from the canvas matrix and the cell position, the same way
		// drawCenterNodeResizeHandle builds it.
		mReuseMatrix.setValues(MatrixUtils.calcValues(mCanvasMatrix, cell
				.getX(), cell.getY()));

		mReusePath1.reset();
		if (cell.isTypeCenter()) {
			if (cell.isUnderCenterNodeResizing()) {
				final double currRate = NodeCell.calcCenterNodeResizeRate(cell);
				// At a rate of zero or below, the path stays empty and no outline is drawn.
				if (currRate > 0) {
					mReusePath1.addPath(CellOvalPathUtils
							.createCenterNodePathUnderResizing(mReusePath2,
									rectF, currRate), mReuseMatrix);
				}
			} else {
				mReusePath1.addPath(
						CellOvalPathUtils.createCenterNodePath(mReusePath2,
								rectF), mReuseMatrix);
			}
		} else {
			mReusePath1.addPath(CellOvalPathUtils.createSubNodePath(mReusePath2,
					rectF, getNodeHandleSize(), mReuseRectF), mReuseMatrix);
		}

		final IRoThemeConfig themeConfig = getThemeConfig2();

		// Switch-selected state takes priority over selection when choosing how the outline is
		// drawn.
		if (cell.isTmpNodeSwSelected()) {
			final Paint paint = createNodeSwSelectedPaint(themeConfig);
			canvas.drawPath(mReusePath1, paint);
			/*
			 * draw handles
			 */

			final ObjectTranslation tra = mCanvasMatrix
					.getObjectTranslation();

			if (cell.isTypeCenter() || cell.isTypeLeft()) {
				doDrawCreateSubNodeHandleWhenNodeSw(canvas, mCanvasMatrix
						.virtualToDevice(cell.getLeftPlusBounds(tra)),
						mCanvasMatrix.getScale(), paint);
			}
			if (cell.isTypeCenter() || cell.isTypeRight()) {
				doDrawCreateSubNodeHandleWhenNodeSw(canvas, mCanvasMatrix
						.virtualToDevice(cell.getRightPlusBounds(tra)),
						mCanvasMatrix.getScale(), paint);
			}
		} else {

			if (cell.isSelected()) {
				final Paint selectedPaint = createBorderSelectedPaint(themeConfig);
				canvas.drawPath(mReusePath1, selectedPaint);
			} else {
				final Paint unSelectedPaint = createBorderPaint(themeConfig);
				canvas.drawPath(mReusePath1, unSelectedPaint);
			}

		}
	}

	/**
	 * Unlike doDrawCreateSubNodeHandle, the oval fills the whole given rect with no inset.
	 */
	private void doDrawCreateSubNodeHandleWhenNodeSw(final Canvas canvas,
			final RectF rectF, final float scale, final Paint paint) {
		mReusePath1.reset();
		mReusePath1.addOval(rectF, DIRECTION);
		canvas.drawPath(mReusePath1, paint);
	}
}
