/*
 * Draws three equal horizontal lines as separate contours of one Path, then transforms it by
 * createMatrix(). The lines sit at a quarter, a half and three quarters of the padded height and
 * span the middle third of its width.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class MenuIcon extends AbstractIcon {

  private static PointF createPoint(final float x, final float y) {
    return new PointF(x, y);
  }

  static void moveTo(final Path path, final PointF p) {
    path.moveTo(p.x, p.y);
  }

  static void lineTo(final Path path, final PointF p) {
    path.lineTo(p.x, p.y);
  }

  @Override
  protected final List<Path> createPathList() {
    final RectF r = getBounds();
    final XPadding p = getPadding();

    // The sizes below need both bounds and padding, so missing either one yields an empty list.
    if ((r == null) || (p == null)) {
      return new ArrayList<Path>();
    } else {
      final float w = r.right - r.left - (p.getLeft() + p.getRight());
      final float h = r.bottom - r.top - (p.getTop() + p.getBottom());

      // With w=90 and h=80, the lines run from x=30 to x=60 at y=20, 40 and 60.
      final float x0 = (1.0f / 3.0f) * w;
      final float x1 = (2.0f / 3.0f) * w;

      final float y0 = (1.0f / 4.0f) * h;
      final float y1 = (2.0f / 4.0f) * h;
      final float y2 = (3.0f / 4.0f) * h;

      final PointF p00 = createPoint(x0, y0);
      final PointF p01 = createPoint(x1, y0);

      final PointF p10 = createPoint(x0, y1);
      final PointF p11 = createPoint(x1, y1);

      final PointF p20 = createPoint(x0, y2);
      final PointF p21 = createPoint(x1, y2);

      final Path path = new Path();
      // Each moveTo starts a new contour, so the three lines are not joined to one another.
      moveTo(path, p00);
      lineTo(path, p01);

      moveTo(path, p10);
      lineTo(path, p11);

      moveTo(path, p20);
      lineTo(path, p21);

      path.transform(createMatrix());
      return createPathList(path);
    }
  }

}
