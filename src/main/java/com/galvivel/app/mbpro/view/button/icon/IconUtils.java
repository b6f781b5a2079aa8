/*
 * Static helpers that build a new Path from the given points and apply the matrix m to it before
 * returning it.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

class IconUtils {

  static Path createLinePath(final Matrix m, final PointF p0,
      final PointF p1) {
    final Path path = new Path();
    path.moveTo(p0.x, p0.y);
    path.lineTo(p1.x, p1.y);
    path.transform(m);
    return path;
  }

  static Path createTrianglePath(final Matrix m,
      final PointF p0, final PointF p1, final PointF p2) {
    final Path path = new Path();
    path.moveTo(p0.x, p0.y);
    path.lineTo(p1.x, p1.y);
    // No segment back to p0 is added, so the result is two open segments unless the caller closes
    // it.
    path.lineTo(p2.x, p2.y);
    path.transform(m);
    return path;
  }

}
