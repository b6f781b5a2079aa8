/*
 * Builds four paths within the padded bounds: an oval over the whole inner area, a right arc and a
 * left arc that each end in a two-stroke head, and a cross joining opposite corners. Both arcs run
 * on a rectangle inset by a fifth of the width. The heads are placed with naibunten. All four
 * paths are mapped through the inherited matrix and returned in that order.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class SyncIcon extends AbstractIcon {

	/**
	 * Returns the point two thirds of the way from p1 to p2, computed as (p1 + 2 * p2) / 3. For
	 * example, from (0,0) to (30,60) it gives (20,40).
	 */
	private PointF naibunten(PointF p1, PointF p2) {
		float x = (p1.x + (p2.x * 2)) / 3f;
		float y = (p1.y + (p2.y * 2)) / 3f;
		return new PointF(x, y);
	}

	@Override
	protected List<Path> createPathList() {

		final RectF bounds = getBounds();
		final XPadding padding = getPadding();
		final float w = bounds.right - bounds.left - (padding.left + padding.right);
		final float h = bounds.bottom - bounds.top - (padding.top + padding.bottom);

		final float pad = w * 0.2f;
		final RectF r = new RectF();
		r.left = pad + 0;
		// top copies left, so the top inset is also w * 0.2, while bottom uses h.
		r.top = r.left;
		r.right = w - pad;
		r.bottom = h - pad;

		final RectF rBigOuterRect = new RectF();
		rBigOuterRect.left = 0;
		rBigOuterRect.top = 0;
		rBigOuterRect.right = w;
		rBigOuterRect.bottom = h;

		final float distX = (r.right - r.left) / 3f;
		final float distY = (r.bottom - r.top) / 3f;

		/////////////////////////
		// img
		final Path pathBig = new Path();
		pathBig.addArc(rBigOuterRect, 0, 360);
		/////////////////////////

		/////////////////////////
		// img
		// arc
		final Path pathRightArrow = new Path();
		// Sweeps clockwise from -60 to 60 degrees, covering the right side of r.
		pathRightArrow.addArc(r, -60f, 120f);
		// Line
		final PointF target1 = new PointF(r.left + (distX * 2), r.top + (distY * 2));
		// target1 lies two thirds of the way down r's diagonal, and target2 is r's bottom-right
		// corner.
		final PointF target2 = new PointF(r.left + (distX * 3), r.top + (distY * 3));

		// arrow
		{
			final float halfWidth = (r.right - r.left) / 2f;
			final float cx = r.left + halfWidth;
			// The centre's y also uses half the width, so this point lies on the arc only when r
			// is square.
			final float cy = r.top + halfWidth;
			final float rad = ((r.right - r.left) / 2f);

			// 68 degrees in radians
			final double sr = 1.1868238913561442;

			// The tip sits 8 degrees past the arc's end at 60 degrees. For a 100 by 100 area, the
			// tip is about (61.2,77.8), and the two head strokes end near (60.4,65.9) and
			// (73.7,79.3).
			final float x = (float) Math.cos(sr) * rad + cx;
			final float y = (float) Math.sin(sr) * rad + cy;

			final PointF arrow = new PointF(x, y);

			final PointF pc1 = naibunten(arrow, target1);
			final PointF pc2 = naibunten(arrow, target2);
			pathRightArrow.moveTo(arrow.x, arrow.y);
			pathRightArrow.lineTo(pc1.x, pc1.y);

			pathRightArrow.moveTo(arrow.x, arrow.y);
			pathRightArrow.lineTo(pc2.x, pc2.y);
		}
		/////////////////////////

		/////////////////////////
		// img
		// arc
		final Path pathLeftArrow = new Path();

		// Sweeps from 120 to 240 degrees. This head mirrors the right one through the centre of r:
		// -112 is 68 plus 180 minus 360, and midd1 and midd2 are target1 and target2 reflected.
		pathLeftArrow.addArc(r, 120, 120);

		// line
		final PointF midd1 = new PointF(r.left + (distX * 1), r.top + (distY * 1));
		final PointF midd2 = new PointF(r.left + (distX * 0), r.top + (distY * 0));
		{
			final float halfWidth = (r.right - r.left) / 2f;
			final float cx3 = r.left + halfWidth;
			final float cy3 = r.top + halfWidth;
			final float rad3 = ((r.right - r.left) / 2f);
			// -112 degrees in radians
			final double sr3 = -1.9547687622336491;

			final float x3 = (float) Math.cos(sr3) * rad3 + cx3;
			final float y3 = (float) Math.sin(sr3) * rad3 + cy3;

			final PointF arrow3 = new PointF(x3, y3);
			final PointF pc3o = naibunten(arrow3, midd1);
			final PointF pc3i = naibunten(arrow3, midd2);
			pathLeftArrow.moveTo(arrow3.x, arrow3.y);
			pathLeftArrow.lineTo(pc3o.x, pc3o.y);

			pathLeftArrow.moveTo(arrow3.x, arrow3.y);
			pathLeftArrow.lineTo(pc3i.x, pc3i.y);
		}
		/////////////////////////

		/////////////////////////
		// cross
		final Path pathCross = new Path();
		// Both diagonals span the full inner area, not r.
		pathCross.moveTo(rBigOuterRect.left, rBigOuterRect.top);
		pathCross.lineTo(rBigOuterRect.right, rBigOuterRect.bottom);
		pathCross.moveTo(rBigOuterRect.right, rBigOuterRect.top);
		pathCross.lineTo(rBigOuterRect.left, rBigOuterRect.bottom);
		/////////////////////////

		/**
		 * The following is used to convert an abstract coordinate system to an
		 * actual coordinate system.
		 */
		final Matrix matrix = createMatrix();
		pathBig.transform(matrix);
		pathRightArrow.transform(matrix);
		pathLeftArrow.transform(matrix);
		pathCross.transform(matrix);

		final List<Path> ret = new ArrayList<Path>();
		ret.add(pathBig);
		ret.add(pathRightArrow);
		ret.add(pathLeftArrow);
		ret.add(pathCross);
		return ret;
	}
}
