/*
 * Builds an X from two crossing strokes in one Path and applies createMatrix() to it. With no
 * bounds, it returns an empty list.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

/**
 * x icon
 */
public class RemoveIcon2 extends AbstractIcon {

  @Override
  protected final List<Path> createPathList() {
    final RectF r = getBounds();
    if (r == null) {
      return new ArrayList<Path>();
    } else {
      final XPadding p = getPadding();
      final float w = r.right - r.left - (p.getLeft() + p.getRight());
      final float h = r.bottom - r.top - (p.getTop() + p.getBottom());

      final double denominator = 1.0 / Math.sqrt(2.0);

      // The strokes fit a box of 0.9w by 0.9h anchored at the frame origin, so their crossing
      // point is at (0.45w, 0.45h).
      final float sx = w * 0.9f;
      final float sy = h * 0.9f;

      // Subtracting sx/(2√2) from the box centre sx/2 places the ends on the diagonals. For
      // w=h=100, x0 is 45 − 31.82 = 13.18 and p1 is (76.82, 76.82).
      final float x0 = (float) (sx / 2.0f - denominator * sx / 2.0);
      final float y0 = (float) (sy / 2.0f - denominator * sy / 2.0);

      final XPoint p0 = new XPoint(x0, y0);
      final XPoint p1 = new XPoint(sx - x0, sy - y0);

      final XPoint p2 = new XPoint(sx - x0, y0);
      final XPoint p3 = new XPoint(x0, sy - y0);

      final Path path = new Path();

      path.moveTo(p0.getX(), p0.getY());
      path.lineTo(p1.getX(), p1.getY());

      path.moveTo(p2.getX(), p2.getY());
      path.lineTo(p3.getX(), p3.getY());

      path.transform(createMatrix());
      return createPathList(path);
    }
  }
}
