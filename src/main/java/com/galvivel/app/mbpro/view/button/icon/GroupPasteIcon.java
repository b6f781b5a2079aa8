/*
 * Scales a group's paths into the icon bounds and adds a rectangular border. The group and its
 * path list are set together and cleared together, and every setter, including setBounds, ends in
 * clearPathList(). createPathList() returns nothing until bounds, padding, group and paths are all
 * present. It then copies and transforms each path and appends the border last.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.db.model.IGroupForCell;

import java.util.ArrayList;
import java.util.List;

public class GroupPasteIcon extends AbstractIcon {

  private GroupRect _groupRect;
  private List<Path>   _pathList;

  /**
   * createMyBorderPath reads bounds and padding with no null checks of its own, so it depends on
   * this test passing first.
   */
  private boolean isValid() {
    return (getBounds() != null) && (getPadding() != null)
        && (_groupRect != null) && (_pathList != null);
  }

  @Override
  public final void setBounds(final RectF r) {
    super.setBounds(r);
    clearPathList();
  }

  public final void setGroupAndPathList(final IGroupForCell g,
      final List<Path> pl) {
    setGroupAndPathList(new GroupRect(g), pl);
  }

  private void setGroupAndPathList(final GroupRect g, final List<Path> pl) {
    _pathList = pl;
    _groupRect = g;
    clearPathList();
  }

  public final void clearGroupAndPathList() {
    _groupRect = null;
    _pathList = null;
    clearPathList();
  }

  /**
   * Places the group's point (getX(), getY()) on the bounds centre and makes the group's longer
   * side span half the bounds width. For example, bounds 100 wide and a 200×50 group give s =
   * 50/200 = 0.25.
   */
  private static Matrix createMyMatrix(final GroupRect g,
      final RectF r, final XPadding p) {
    if ((r == null) || (p == null) || (g == null)) {
      return new Matrix();
    } else {
      final float sx = g.getX();
      final float sy = g.getY();
      final float s = 0.5f * (r.right - r.left)
          / Math.max(g.getWidth(), g.getHeight());
      final Matrix a = new Matrix();
      a.setTranslate(-sx, -sy);
      a.postScale(s, s);

      a.postTranslate(
          0.5f * (r.left + r.right),
          0.5f * (r.top + r.bottom));
      return a;
    }
  }

  @Override
  protected List<Path> createPathList() {
    if (isValid()) {
      final List<Path> pl = new ArrayList<Path>();
      final Matrix m0 = createMyMatrix(_groupRect, getBounds(),
          getPadding());
      for (final Path p : _pathList) {
        final Path pp = new Path();
        // Copying first leaves the paths held in _pathList untransformed, so a later rebuild does
        // not scale them a second time.
        pp.set(p);
        pp.transform(m0);
        pl.add(pp);
      }
      pl.add(createMyBorderPath());
      return pl;
    } else {
      return new ArrayList<Path>();
    }
  }

  private Path createMyBorderPath() {
    final RectF r = getBounds();
    final XPadding p = getPadding();

    final float width = r.right - r.left - (p.left + p.right);
    final float height = r.bottom - r.top - (p.top + p.bottom);

    // the same margin, taken from the width, is used on both axes
    final float ratio = 0.1f;
    final float xx = ratio * width;
    final float yy = ratio * width;

    final PointF p0 = new PointF(xx, yy);
    final PointF p1 = new PointF(width - xx, yy);
    final PointF p2 = new PointF(width - xx, height - yy);
    final PointF p3 = new PointF(xx, height - yy);

    final Path path = new Path();
    path.moveTo(p0.x, p0.y);
    path.lineTo(p1.x, p1.y);
    path.lineTo(p2.x, p2.y);
    path.lineTo(p3.x, p3.y);
    path.lineTo(p0.x, p0.y);
    // After closing back at p0, the path goes on to p1, so it ends part-way along the top edge
    // rather than at a corner.
    path.lineTo(p1.x, p1.y);

    path.transform(createMatrix());

    return path;
  }

}
