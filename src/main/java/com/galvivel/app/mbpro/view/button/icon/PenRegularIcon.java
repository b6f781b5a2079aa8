/*
 * Draws a pen whose body corners sit 0.05 of the size inside the padded frame. createPenPath() is
 * final and returns only the tip triangle. createPathList() puts the shifted body and the tip into
 * one Path. Both size from bounds minus padding and transform by createMatrix().
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class PenRegularIcon extends AbstractPenIcon {

  @Override
  protected final Path createPenPath() {
    final RectF r = getBounds();
    if (r == null) {
      return new Path();
    } else {
      final XPadding p = getPadding();
      final float w = r.right - r.left - (p.getLeft() + p.getRight());
      final float h = r.bottom - r.top - (p.getTop() + p.getBottom());

      final XPoint p2 = new XPoint(0.05f * w, 0.65f * h);
      final XPoint p1 = new XPoint(0.35f * w, 0.95f * h);

      // With w=h=100 the tip is (5,65), (0,100), (35,95). p2 and p1 are also the lower corners of
      // the body.
      final XPoint p3 = new XPoint(0.0f, h);

      final Path path = new Path();
      path.moveTo(p2.getX(), p2.getY());
      path.lineTo(p3.getX(), p3.getY());
      path.lineTo(p1.getX(), p1.getY());
      path.lineTo(p2.getX(), p2.getY());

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
      final float w = r.right - r.left - (p.getLeft() + p.getRight());
      final float h = r.bottom - r.top - (p.getTop() + p.getBottom());

      final XPoint p0 = new XPoint(0.65f * w, 0.05f * h);
      final XPoint p2 = new XPoint(0.05f * w, 0.65f * h);
      final XPoint p1 = new XPoint(0.35f * w, 0.95f * h);
      final XPoint p4 = new XPoint(0.95f * w, 0.35f * h);

      final XPoint p3 = new XPoint(0.0f, h);

      final Path path = new Path();

      // offset scales with width only, so w=100 moves the body 4 units right and 4 up even when h
      // is different.
      float offset = w * 0.04f;

      path.moveTo(p0.getX() + offset, p0.getY() - offset);
      path.lineTo(p2.getX() + offset, p2.getY() - offset);
      path.lineTo(p1.getX() + offset, p1.getY() - offset);
      path.lineTo(p4.getX() + offset, p4.getY() - offset);
      // Returning to p0 closes the body before the next moveTo starts the tip as a separate
      // contour.
      path.lineTo(p0.getX() + offset, p0.getY() - offset);

      path.moveTo(p2.getX(), p2.getY());
      path.lineTo(p3.getX(), p3.getY());
      path.lineTo(p1.getX(), p1.getY());
      path.lineTo(p2.getX(), p2.getY());

      path.transform(createMatrix());
      return createPathList(path);
    }
  }
}
