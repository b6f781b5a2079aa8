/*
 * Draws an eight-point open outline and a separate two-segment stroke as one Path within the
 * padded bounds. All eleven vertices are written as fractions of the inner area. They are scaled
 * in place together, joined into the path and mapped through the inherited matrix.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.List;

public class PinIcon2 extends AbstractIcon {

	/**
	 * Scales each point in place, x by w and y by h, turning fractions into coordinates inside the
	 * inner area.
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

		final PointF a = createPoint(0.8f, 0f);
		final PointF b = createPoint(1f, 0.2f);
		final PointF c = createPoint(0.8f, 0.3f);
		final PointF d = createPoint(0.6f, 0.6f);
		final PointF e = createPoint(0.6f, 0.8f);
		final PointF f = createPoint(0.2f, 0.4f);
		final PointF g = createPoint(0.4f, 0.4f);
		final PointF h = createPoint(0.7f, 0.2f);

		final PointF i = createPoint(0.5f, 0.4f);
		final PointF j = createPoint(0.6f, 0.5f);
		final PointF k = createPoint(0.1f, 0.9f);

		// Each point is listed once here, so none is scaled twice. For a 100 by 100 area, a
		// becomes (80,0) and k becomes (10,90).
		updatePoint(new PointF[] { a, b, c, d, e, f, g, h, i, j, k }, w, height);

		final Path path = new Path();
		path.moveTo(a.x, a.y);
		for (PointF step : new PointF[] { a, b, c, d, e, f, g, h }) {
			path.lineTo(step.x, step.y);
		}

		path.moveTo(i.x, i.y);
		for (PointF step : new PointF[] { j, k }) {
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
