/*
 * Draws one page of nodes, branches and handwritten strokes onto an Android Canvas, then hands the
 * result to the subclass's save. proc fits the page bounds into the paper size with a Matrix and
 * fills the background. It then runs two passes over all nodes: the first draws branch lines and
 * curves through PngBranchBuilder, the second draws center-node boxes and each node's strokes on
 * top of them. A subclass must set a canvas before proc runs. One Path and two Paint objects are
 * shared by every drawing call.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.m.XStroke;
import com.galvivel.app.mbpro.pdf.utils.MColorUtils;
import com.galvivel.app.mbpro.pdf.utils.NodeTypeResolver;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;
import com.galvivel.app.mbpro.utils.StrokePathGenUtils;
import com.galvivel.app.mbpro.utils.TwoPointState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class provide the method to showing the node, stroke, and branches of
 * the page.
 */
public abstract class BaseImageBuilder extends AbstractImageBuilder {

	/**
	 * image width
	 */
	private final int width;
	protected int getWidth() {
		return width;
	}

	/**
	 * image height
	 */
	private final int height;
	protected int getHeight() {
		return height;
	}

	/**
	 * progress observer which is used for showing a progress bar
	 */
	private final IProgressObserver mPob;
	/**
	 * For branches whose parent is not a center node, chooses the curve overload that also
	 * receives the child and parent nodes.
	 */
	private final boolean newBranchRenderRuleEnabled;

	/**
	 * The stroke paint uses round caps, so a one-point stroke, drawn as a very short line, shows
	 * as a dot of the stroke width.
	 */
	public BaseImageBuilder(IPage page, PaperSize paperSize,
			IProgressObserver pob,
			final boolean newBranchRenderRuleEnabled) {
		super(page);
		this.newBranchRenderRuleEnabled = newBranchRenderRuleEnabled;
		width = paperSize.getWidth();
		height = paperSize.getHeight();
		mPob = pob;
		reuseStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		reuseStrokePaint.setStyle(Paint.Style.STROKE);
		reuseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
		reuseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		reuseFillPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * android canvas
	 */
	private Canvas sCanvas;
	public final Canvas getCanvas() {
		return sCanvas;
	}
	public final void setCanvas(Canvas v) {
		sCanvas = v;
	}

	/**
	 * Called once at the end of proc, after both drawing passes, to write the drawn canvas to the
	 * file.
	 */
	protected abstract void save(File file);

	private final Paint reuseStrokePaint;
	private final Paint reuseFillPaint;
	/**
	 * Shared by all drawing methods; each one resets it first, so a path lives for a single draw
	 * call.
	 */
	private final Path reusePath = new Path();

	private static GroupComparator groupComparator = new GroupComparator();

	@Override
	public final void proc(File file) throws IOException {
		// With no canvas set, nothing is drawn and save is not called.
		if (sCanvas == null) {
			return;
		}
		final IPage page = getPage();		
		// Each node is counted once per pass and there are two passes, so the total is twice the
		// node count.
		final ProgressCounter counter = new ProgressCounter(page.getNodeCount() * 2);// x2
				
		final PaperSize contentSize = new PaperSize(width, height);
		final MRect mRect = calcBounds();
		// Uses 90 percent of the largest uniform scale that fits the bounds; for a 600x800 page
		// and 300x200 bounds, min(2, 4) * 0.9 gives 1.8.
		final float scale = Math.min(
				contentSize.getWidth()
						/ (mRect.right - mRect.left),
				contentSize.getHeight()
						/ (mRect.bottom - mRect.top)) * 0.9f;
		// Centers the content: in the example, 60 pixels are left over, dx0 is left minus 60 / 2 /
		// 1.8, and fixX(left) lands at 30.
		final float dx0 = mRect.left - (contentSize.getWidth() -
				(mRect.right - mRect.left) * scale) / 2.0f / scale;
		final float dy0 = mRect.top - (contentSize.getHeight() -
				(mRect.bottom - mRect.top) * scale) / 2.0f / scale;
		final Matrix matrix = new Matrix(new Translation(dx0, dy0), scale);

		final MColor bgColor = getBackgroundColor();
		drawBackground(contentSize, bgColor);

		// ///////////
		// draw branches
		final IBranchBuilder branchBuilder = 
				new PngBranchBuilder(sCanvas, matrix);
		// Branches are drawn before nodes, so node boxes and strokes paint over branch ends.
		page.eachNode(new INodeCallbacker() {		
			@Override
			public void call(XNode x) {
				counter.countUp();
				mPob.callbackProgress(counter.getPercent());
				if (!isVisible(x)) {
					return;
				}
				final XNode parent = findParentNode(x);
				if (parent == null) {
					return;
				}
				// Width comes from getAllChildCount of the node through BranchWidthUtils and is
				// multiplied by the page scale, so it keeps its proportion.
				final float lineStrokeWidth = BranchWidthUtils
						.calcLineStrokeWidth(getAllChildCount(x))
						* matrix.getScale();
				final MColor lineColor = MColorUtils
						.toMColor(x.getBranchColor());
				// First the straight segment between the node's own left and right points, then a
				// curve from the parent to the node's nearer end.
				branchBuilder.drawLine(
						getLeftPoint(x),
						getRightPoint(x),
						lineStrokeWidth,
						lineColor,
						bgColor);
				// A node on the parent's left is joined at its right point, otherwise at its left
				// point; a center parent starts the curve at its center, any other parent at its
				// side facing the child.
				if (NodeTypeResolver.isTypeLeft(parent, x)) {
					if (isCenter(parent)) {
						branchBuilder.drawConnectionCurveNormalCase(
								getCenterPoint(parent),	getRightPoint(x),
								lineStrokeWidth, lineColor, bgColor);
					} else {
						// Both overloads get the same points; the flag only decides whether the
						// nodes are passed on too.
						if (BaseImageBuilder.this.newBranchRenderRuleEnabled) {
							branchBuilder.drawConnectionCurveNormalCase(
									getLeftPoint(parent), // drawLeftBranch
									getRightPoint(x), 
									lineStrokeWidth,
									lineColor, bgColor, x, parent);
						} else {
							branchBuilder.drawConnectionCurveNormalCase(
									getLeftPoint(parent),
									getRightPoint(x), 
									lineStrokeWidth, lineColor, bgColor);
						}

					}
				} else {
					if (isCenter(parent)) {
						branchBuilder.drawConnectionCurveNormalCase(
								getCenterPoint(parent),
								getLeftPoint(x), lineStrokeWidth, lineColor, bgColor);
					} else {
						if (BaseImageBuilder.this.newBranchRenderRuleEnabled) {
							branchBuilder.drawConnectionCurveNormalCase(
									getRightPoint(parent), // drawRightBranch
									getLeftPoint(x), lineStrokeWidth,
									lineColor, bgColor, x, parent);
						} else {
							branchBuilder.drawConnectionCurveNormalCase(
									getRightPoint(parent),
									getLeftPoint(x), lineStrokeWidth, lineColor, bgColor);
						}
					}
				}

			}
		});

		// ///////////
		// draw nodes
		
		page.eachNode(new INodeCallbacker() {
			@Override
			public void call(XNode x) {
				counter.countUp();
				mPob.callbackProgress(counter.getPercent());
				if (!isVisible(x)) {
					return;
				}
				// Only center-type nodes get the filled box; every visible node's strokes follow,
				// so they show over the box.
				if (x.isTypeCenter()) {
					drawNode(x, matrix, bgColor);
				}
				drawNodeDrawing(x, matrix);
			}
		});

		save(file);
	}

	private void drawBackground(PaperSize contentSize, MColor bgColor) {
		// draw background
		Rect bgRect = new Rect(0, 0, contentSize.getWidth(), contentSize.getHeight());
		reuseFillPaint.setColor(MColorUtils.toAndroidColor(bgColor));
		sCanvas.drawRect(bgRect, reuseFillPaint);
	}

	/**
	 * draw a node drawing in the node.
	 * 
	 * @param x
	 *            XNode
	 * @param matrix
	 *            Matrix
	 */
	public void drawNodeDrawing(final XNode x, final Matrix matrix) {
		final List<XGroup> reuseGroupList = new ArrayList<XGroup>();
		findGroupList(x, new IGroupCallbacker() {
			@Override
			public final void call(XGroup group) {
				reuseGroupList.add(group);
			}
		});
		// The comparator fixes the group order, and with it which group's strokes end up on top.
		Collections.sort(reuseGroupList, groupComparator);

		final DefaultStrokeCollector collector = new DefaultStrokeCollector(
				getPage());
		final IStrokeCallbacker strokeCallbacker = new IStrokeCallbacker() {
			@Override
			public final void call(XStroke stroke) {
				drawStroke(x, stroke, matrix);
			}
		};
		// The collector walks each group depth first, passing nested groups' strokes before the
		// group's own.
		for (XGroup group : reuseGroupList) {
			collector.proc(group, strokeCallbacker);
		}

		// Strokes from findStrokeList are drawn last, over all group strokes.
		findStrokeList(x, strokeCallbacker);
	}

	/**
	 * draw a stroke (=point list) in the current context.
	 * 
	 * @param x
	 *            XNode
	 * @param stroke
	 *            Stroke
	 * @param matrix
	 *            Matrix
	 */
	public void drawStroke(final XNode x, XStroke stroke, Matrix matrix) {
		final List<PointF> pointList = stroke.getPointList();
		// Seven or more points are smoothed with curves, two to six are joined by straight lines,
		// one becomes a dot, and an empty list draws nothing.
		if (pointList.size() > 6) {
			drawStrokeCasePointSizeIsSevenAndMore(x, stroke, matrix);
		} else if (pointList.size() > 1) {
			drawStrokeCasePointSizeIsFromTwoToSix(x, stroke, matrix);
		} else if (pointList.size() == 1) {
			drawStrokeCasePointSizeIsOne(x, stroke, matrix);
		}
	}

	/**
	 * The width is scaled like the coordinates; the color goes through MColor to an Android color
	 * int.
	 */
	private static void setupPaint(Paint strokePaint, XStroke stroke, Matrix matrix) {
		final float strokeWidth = stroke.getWidth() * matrix.getScale();
		final MColor mColor = MColorUtils.toMColor(stroke.getColor());
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(MColorUtils.toAndroidColor(mColor));
	}

	private void drawStrokeCasePointSizeIsOne(XNode x, XStroke stroke, Matrix matrix) {
		reusePath.reset();
		
		// Stroke points are stored relative to the node's center, so the center is added before
		// mapping through the matrix.
		PointF center = new PointF(
				x.getX() + x.getWidth() / 2.0f,
				x.getY() + x.getHeight() / 2.0f);
		PointF p0 = stroke.getPointList().get(0);
		reusePath.moveTo(
				matrix.fixX(p0.x + center.x),
				matrix.fixY(p0.y + center.y));
		// a single point is drawn as a tiny line so that it stays visible
		p0 = new PointF(p0.x + 0.1f, p0.y + 0.1f);
		reusePath.lineTo(
				matrix.fixX(p0.x + center.x),
				matrix.fixY(p0.y + center.y));
		setupPaint(reuseStrokePaint, stroke, matrix);
		sCanvas.drawPath(reusePath, reuseStrokePaint);
	}

	private void drawStrokeCasePointSizeIsFromTwoToSix(XNode x,
			XStroke stroke, Matrix matrix) {
		reusePath.reset();
				
		final PointF center = new PointF(
				x.getX() + x.getWidth() / 2.0f,
				x.getY() + x.getHeight() / 2.0f);
		final List<PointF> pointList = stroke.getPointList();

		PointF p0 = pointList.get(0);
		reusePath.moveTo(
				matrix.fixX(p0.x + center.x),
				matrix.fixY(p0.y + center.y));
		int size = pointList.size();
		for (int i = 1; i < size; i++) {
			PointF pi = pointList.get(i);
			reusePath.lineTo(
					matrix.fixX(pi.x + center.x),
					matrix.fixY(pi.y + center.y));
		}
		setupPaint(reuseStrokePaint, stroke, matrix);
		sCanvas.drawPath(reusePath, reuseStrokePaint);
	}

	private void drawStrokeCasePointSizeIsSevenAndMore(XNode x, XStroke stroke, Matrix matrix) {
		reusePath.reset();
		PointF center = new PointF(
				x.getX() + x.getWidth() / 2.0f, 
				x.getY() + x.getHeight() / 2.0f);

		final List<PointF> pointList = stroke.getPointList();
		PointF p0 = pointList.get(0);
		reusePath.moveTo(
				matrix.fixX(p0.x + center.x),
				matrix.fixY(p0.y + center.y));
		// Each interior point becomes a quadratic control point, with the midpoint to the next
		// point as the end point. With 7 points the loop runs for i = 1 to 4, and the tail below
		// uses points 5 and 6.
		for (int i = 1; i < pointList.size() - 2; i++) {
			p0 = pointList.get(i);
			PointF p1 = pointList.get(i + 1);
			float x1 = (p0.x + p1.x) / 2.0f;
			float y1 = (p0.y + p1.y) / 2.0f;
			// When StrokePathGenUtils.valid reports SAME for the next point and the midpoint, the
			// segment is left out and the path goes on from the last end point.
			if (StrokePathGenUtils.valid(p1, x1, y1, matrix.getScale()) != 
					TwoPointState.SAME) {
				float x0 = matrix.fixX(p0.x + center.x);
				float y0 = matrix.fixY(p0.y + center.y);
				x1 = matrix.fixX(x1 + center.x);
				y1 = matrix.fixY(y1 + center.y);				
				reusePath.quadTo(x0, y0, x1, y1);
			}
		}

		// The loop stops at midpoints, so this last curve ends exactly on the final point, using
		// the second-to-last point as its control.
		PointF p1 = pointList.get(pointList.size() - 2);
		p0 = pointList.get(pointList.size() - 1);
		if (StrokePathGenUtils.valid(p1, p0, matrix.getScale()) != TwoPointState.SAME) {
			
			float x0 = matrix.fixX(p1.x + center.x);
			float y0 = matrix.fixY(p1.y + center.y);
			float x1 = matrix.fixX(p0.x + center.x);
			float y1 = matrix.fixY(p0.y + center.y);
			
			reusePath.quadTo(x0, y0, x1, y1);
		}

		setupPaint(reuseStrokePaint, stroke, matrix);
		sCanvas.drawPath(reusePath, reuseStrokePaint);
	}

	/**
	 * draw a round rect in the current context
	 * 
	 * @param x
	 *            XNode which is drawn
	 * @param matrix
	 *            Matrix
	 * @param bgColor
	 *            MColor
	 */
	public void drawNode(final XNode x, final Matrix matrix,
			final MColor bgColor) {		
		final float left = matrix.fixX(x.getX());
		final float top = matrix.fixY(x.getY());
		final float right = matrix.fixX(x.getX() + x.getWidth());
		final float bottom = matrix.fixY(x.getY() + x.getHeight());
		// Capsule shape: the corner radius is half the mapped height, and each corner is a cubic
		// with control points half a radius in; a 40-pixel-tall node gets radius 20 and controls
		// 10 from the corner.
		final float radius = (bottom - top) / 2.0f;
		final float roundLength = radius / 2.0f;

		reusePath.reset();
		reusePath.moveTo(left, top + radius);
		reusePath.cubicTo(left,	top + roundLength, left + roundLength, top, left + radius, top);
		reusePath.lineTo(right - radius, top);
		reusePath.cubicTo(right - roundLength, top,	right, top + roundLength, right, top + radius);
		reusePath.lineTo(right,	bottom - radius);
		reusePath.cubicTo(right, bottom - roundLength, right - roundLength, bottom,	right - radius, bottom);
		reusePath.lineTo(left + radius, bottom);
		reusePath.cubicTo(left + roundLength, bottom, left,	bottom - roundLength, left, bottom - radius);
		reusePath.lineTo(left, top + radius);

		// Filled with the background color and given no outline, so it hides branch lines under
		// the center node.
		reuseFillPaint.setColor(MColorUtils.toAndroidColor(bgColor));
		sCanvas.drawPath(reusePath, reuseFillPaint);
	}
}
