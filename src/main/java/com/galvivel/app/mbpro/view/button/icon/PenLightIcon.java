/*
 * Draws a thin pen whose body corners sit a tenth inside the padded frame. createPenPath() builds
 * only the tip triangle. createPathList() builds the shifted body outline and the same tip as two
 * contours of one Path. Both transform by createMatrix() and return empty results when bounds are
 * missing.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class PenLightIcon extends AbstractPenIcon {

  @Override
  protected Path createPenPath() {
    final RectF r = getBounds();
    if (r == null) {
      return new Path();
    } else {
      final XPadding p = getPadding();
      final float w = r.right - r.left - (p.left + p.right);
      final float h = r.bottom - r.top - (p.top + p.bottom);

      final PointF p2 = new PointF(0.1f * w, 0.7f * h);
      final PointF p1 = new PointF(0.3f * w, 0.9f * h);

      // With w=h=100 the tip is (10,70), (0,100), (30,90), so its point reaches the bottom-left
      // corner and its base matches the body's lower edge.
      final PointF p3 = new PointF(0.0f, h);

      final Path path = new Path();
      path.moveTo(p2.x, p2.y);
      path.lineTo(p3.x, p3.y);
      path.lineTo(p1.x, p1.y);
      path.lineTo(p2.x, p2.y);

      path.transform(createMatrix());
      return path;
    }
  }

  @Override
  protected List<Path> createPathList() {
    final RectF r = getBounds();
    if (r == null) {
      return new ArrayList<Path>();
    } else {
      final XPadding p = getPadding();
      final float w = r.right - r.left - (p.left + p.right);
      final float h = r.bottom - r.top - (p.top + p.bottom);

      final PointF p0 = new PointF(0.7f * w, 0.1f * h);
      final PointF p2 = new PointF(0.1f * w, 0.7f * h);
      final PointF p1 = new PointF(0.3f * w, 0.9f * h);
      final PointF p4 = new PointF(0.9f * w, 0.3f * h);

      final PointF p3 = new PointF(0.0f, h);

      final Path path = new Path();

      // Shifting every body vertex by +offset in x and −offset in y separates the body from the
      // tip. With w=100 the shift is 4 units each way.
      float offset = w * 0.04f;

      path.moveTo(p0.x + offset, p0.y - offset);
      path.lineTo(p2.x + offset, p2.y - offset);
      path.lineTo(p1.x + offset, p1.y - offset);
      path.lineTo(p4.x + offset, p4.y - offset);
      path.lineTo(p0.x + offset, p0.y - offset);

      path.moveTo(p2.x, p2.y);
      path.lineTo(p3.x, p3.y);
      path.lineTo(p1.x, p1.y);
      path.lineTo(p2.x, p2.y);

      path.transform(createMatrix());
      return createPathList(path);
    }
  }

}
