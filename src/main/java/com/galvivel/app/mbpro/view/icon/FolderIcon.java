/*
 * Draws one Path sized to the padded bounds: a four-sided open outline on top and two stacked
 * six-sided bands below it. Every point is first written as a fraction of the inner area. The
 * points are then scaled in place by updatePoint, joined into three subpaths and mapped through
 * the inherited matrix.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.List;

public class FolderIcon extends AbstractIcon {

	/**
	 * Multiplies each point's x by w and its y by h in place, so each point must pass through here
	 * exactly once.
	 */
	private static void updatePoint(PointF[] pt, float w, float h) {
		for (PointF p : pt) {
			p.x *= w;
			p.y *= h;
		}
	}

	private static PointF createPoint(float x, float y) {
		return new PointF(x, y);
	}

	@Override
	protected List<Path> createPathList() {

		final RectF bounds = getBounds();
		final XPadding padding = getPadding();
		final float w = bounds.right - bounds.left - (padding.left + padding.right);
		final float height = bounds.bottom - bounds.top - (padding.top + padding.bottom);

		final PointF a = createPoint(0.5f, 0);
		final PointF b = createPoint(1.0f, 0.3f);
		final PointF c = createPoint(a.x, 0.6f);
		final PointF d = createPoint(0, b.y);

		final PointF e = createPoint(a.x, 0.7f);
		final PointF f = createPoint(b.x, 0.4f);
		final PointF g = createPoint(f.x, f.y + 0.1f);
		final PointF h = createPoint(e.x, e.y + 0.1f);
		final PointF i = createPoint(d.x, g.y);
		final PointF j = createPoint(d.x, f.y);

		// These copy the second band's fractions. They read e, f and g before any scaling, which
		// is why every updatePoint call comes after this block.
		final PointF k = createPoint(a.x, 0.7f);
		final PointF l = createPoint(b.x, 0.4f);
		final PointF m = createPoint(f.x, f.y + 0.1f);
		final PointF n = createPoint(e.x, e.y + 0.1f);
		final PointF o = createPoint(d.x, g.y);
		final PointF p = createPoint(d.x, f.y);
		final PointF pp[] = new PointF[] { k, l, m, n, o, p };
		// The 0.2 shift is applied while the values are still fractions. For example, n moves from
		// 0.8 to 1.0, which is the bottom edge of the inner area.
		for (PointF step : pp) {
			step.y += 0.2f;
		}

		updatePoint(new PointF[] { a, b, c, d }, w, height);
		updatePoint(new PointF[] { e, f, g, h, i, j }, w, height);
		updatePoint(new PointF[] { k, l, m, n, o, p }, w, height);

		final Path path = new Path();
		path.moveTo(a.x, a.y);
		for (PointF step : new PointF[] { b, c, d }) {
			path.lineTo(step.x, step.y);
		}

		path.moveTo(e.x, e.y);
		for (PointF step : new PointF[] { f, g, h, i, j }) {
			path.lineTo(step.x, step.y);
		}

		path.moveTo(k.x, k.y);
		for (PointF step : new PointF[] { l, m, n, o, p }) {
			path.lineTo(step.x, step.y);
		}
		/**
		 * The following is used to convert an abstract coordinate system to an
		 * actual coordinate system.
		 */
		final Matrix matrix = createMatrix();
		path.transform(matrix);

		return createPathList(path);
	}
}
