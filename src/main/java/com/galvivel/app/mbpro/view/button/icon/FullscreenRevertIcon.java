/*
 * Builds one L-shaped corner outline in the padded content frame (origin 0,0, size w by h). It
 * then passes that outline and the centre point C to collectRT, collectRB and collectLB to get
 * three more point sets. doDraw draws all four sets into one Path, which createMatrix() then
 * transforms.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class FullscreenRevertIcon extends AbstractFullscreenIcon {
  @Override
  protected List<Path> createPathList() {
    final RectF r = getBounds();
    // Without bounds there is nothing to size against, so an empty list is returned.
    if (r == null) {
      return new ArrayList<Path>();
    } else {
      final XPadding p = getPadding();

      final float w = r.right - r.left - (p.getLeft() + p.getRight());
      final float h = r.bottom - r.top - (p.getTop() + p.getBottom());

      final XPoint C = new XPoint(0.5f * w, 0.5f * h);

      final Path path = new Path();

      final XPoint p0 = new XPoint(0.2f * w, 0.0f);
      final XPoint p1 = new XPoint(0.3f * w, 0.0f);
      final XPoint p2 = new XPoint(0.3f * w, 0.3f * h);
      final XPoint p3 = new XPoint(0.0f, 0.3f * h);

      final XPoint p4 = new XPoint(0.0f, 0.2f * h);
      final XPoint p5 = new XPoint(0.2f * w, 0.2f * h);
      // p6 repeats p0 to close the outline: with w=h=100 it runs (20,0), (30,0), (30,30), (0,30),
      // (0,20), (20,20), (20,0).
      final XPoint p6 = new XPoint(0.2f * w, 0.0f);

      final XPoint[] pa = {
          p0, p1, p2, p3, p4, p5, p6
      };

      doDraw(path, pa);
      doDraw(path, collectRT(C, pa));
      doDraw(path, collectRB(C, pa));
      doDraw(path, collectLB(C, pa));

      path.transform(createMatrix());
      return createPathList(path);
    }
  }
}
