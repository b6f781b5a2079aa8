/*
 * Builds the stroke geometry for an icon within the padded bounds: an X in the top-left corner and
 * an open four-sided outline that overlaps it. Vertices are fractions of the inner width and
 * height. They are joined into one Path, mapped through the inherited matrix and passed to the
 * inherited createPathList(Path) overload.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class UngroupIcon extends AbstractIcon {

	@Override
	final protected List<Path> createPathList() {
		final RectF bounds = getBounds();
		final XPadding padding = getPadding();
		// Without bounds or padding there is nothing to size against, so an empty list is returned
		// instead.
		if (bounds == null || padding == null) {
			return new ArrayList<Path>();
		}
		final float width = bounds.right - bounds.left;
		final float height = bounds.bottom - bounds.top;
		final float innerWidth = width - (padding.getLeft() + padding.getRight());
		final float innerHeight = height - (padding.getTop() + padding
				.getBottom());
		final XPoint a = new XPoint(0, 0);
		final XPoint b = new XPoint(innerWidth * 0.4f, innerHeight * 0.4f);
		final XPoint c = new XPoint(b.getX(), a.getY());
		final XPoint d = new XPoint(a.getX(), b.getY());
		// For a 100 by 100 inner area the X spans (0,0)-(40,40). The outline runs through (40,20),
		// (90,20), (90,80) and (20,80), and ends at (20,40) without closing.
		final XPoint e = new XPoint(b.getX(), innerHeight * 0.2f);
		final XPoint f = new XPoint(innerWidth * 0.9f, e.getY());
		final XPoint g = new XPoint(f.getX(), innerHeight * 0.8f);
		final XPoint h = new XPoint(innerWidth * 0.2f, g.getY());
		final XPoint i = new XPoint(h.getX(), b.getY());

		final Path path = new Path();
		path.moveTo(a.getX(), a.getY());
		path.lineTo(b.getX(), b.getY());

		path.moveTo(c.getX(), c.getY());
		path.lineTo(d.getX(), d.getY());

		path.moveTo(e.getX(), e.getY());
		for (XPoint p : new XPoint[] { f, g, h, i }) {
			path.lineTo(p.getX(), p.getY());
		}

		path.transform(createMatrix());

		return createPathList(path);
	}
}
