/*
 * Decides whether a touch point lies on a straight connection line between two points. isHit first
 * filters cheaply: the line must be nearly flat, or the touch must fall inside the line's bounding
 * box. Steep or vertical lines are then tested by finding the line's x at the touch's y and
 * comparing horizontally. Other lines are tested by finding the line's y at the touch's x and
 * comparing vertically. Each test is also tried against a second line built by getSideLine. The
 * tolerance scales with screen density and canvas scale.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class BranchTouchUtils {
    /**
     * Base touch tolerance; getPadding multiplies it by density and canvasScale, so density 2 and
     * scale 1.5 give 105 pixels.
     */
    private static int PADDING = 35; // TODO 当たり判定領域

    private float density;
    private float canvasScale;

    public BranchTouchUtils(final Context ctx, final float canvasScale) {
        Resources r = ctx.getResources();
        DisplayMetrics d = r.getDisplayMetrics();
        this.density = d.density;
        this.canvasScale = canvasScale;
    }

    /**
     * Copies both points so the Line does not share the caller's PointF objects.
     */
    private static Line createLine(final PointF p1, final PointF p2) {
        return new Line(new PointF(p1.x, p1.y), new PointF(p2.x, p2.y));
    }

    /**
     * Each endpoint keeps its own y, and its x moves toward the center x by two getMidPt steps. If
     * getMidPt is the midpoint, start (0,0) and stop (8,4) give cx 4 and a side line from (1,0) to
     * (7,4). For a vertical line, x1 equals x2, so the side line has the same endpoints.
     */
    private static Line getSideLine(final Line line) {
        if (line != null) {
            final float x1 = line.getStartPt().x;
            final float y1 = line.getStartPt().y;
            final float x2 = line.getStopPt().x;
            final float y2 = line.getStopPt().y;
            final float cx = (x1 + x2) / 2f;

            final Line l1 = new Line(new PointF(x1, y1), new PointF(cx, y1));
            final PointF pt1 = l1.getMidPt();
            final Line l2 = new Line(new PointF(x1, y1), new PointF(pt1.x, pt1.y));
            final PointF pt2 = l2.getMidPt();

            final Line r1 = new Line(new PointF(x2, y2), new PointF(cx, y2));
            final PointF pt3 = r1.getMidPt();
            final Line r2 = new Line(new PointF(x2, y2), new PointF(pt3.x, pt3.y));
            final PointF pt4 = r2.getMidPt();

            return new Line(pt2, pt4);
        } else {
            return null;
        }
    }

    /**
     * Returns the absolute slope |dy|/|dx|; a vertical line (dx 0) returns 0, and isHit catches it
     * separately through the x1 == x3 check.
     */
    public final float getKatamuki(final Line line) {
        // 線の形を調べる
        final float x1 = line.getStartPt().x;
        final float y1 = line.getStartPt().y;
        final float x2 = line.getStopPt().x;
        final float y2 = line.getStopPt().y;
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        float m;
        if (dx != 0) { // 垂直にならない
            m = (Math.abs(dy) / Math.abs(dx));
        } else {
            m = 0;
        }
        return m;
    }

    // 接続線の上のタッチを検知
    public final boolean isHit(final PointF startPt, final PointF stopPt,
                               final float x2, final float y2) {
        final Line line = createLine(startPt, stopPt);
        final float x1 = line.getStartPt().x;
        final float y1 = line.getStartPt().y;
        final float x3 = line.getStopPt().x;
        final float y3 = line.getStopPt().y;
        final float m = getKatamuki(line);

        // A nearly flat line, for example (0,0)-(100,5) with slope 0.05, skips the bounding-box
        // check. A flat line has a zero-height box, and RectF.contains is false for an empty
        // rectangle, so without this bypass such a line could never be hit.
        if (m < 0.1f
                || touchedAbout(new PointF(x1, y1), new PointF(x3, y3),
                x2, y2)) {
            // a. 傾きが0.1以下の場合は大抵の場合横線となるのでタッチされたかチェック
            // b. ざっくりタッチされた
            final PointF touchedPt = new PointF(x2, y2);
            // Steep lines (slope above 1) and vertical lines are compared horizontally at the
            // touch's y, which avoids a large vertical error on steep lines.
            if (m > 1.0f || x1 == x3) {
                // 傾きが1以上の場合は縦を基準として内部で線を生成して判定する
                final Line sideLine = getSideLine(line);
                // まず真ん中の線を判定
                return
                        isIntersectInTheCaseOfHorizontal(line, touchedPt) || isIntersectInTheCaseOfHorizontal(sideLine, touchedPt);
            } else {
                // Shallow lines are compared vertically at the touch's x.
                final Line sideLine = getSideLine(line);
                // 真ん中または両サイドの線を判定
                return
                        isIntersectInTheCaseOfVertical(line, touchedPt) || isIntersectInTheCaseOfVertical(sideLine, touchedPt);
            }
        } else {
            return false;
        }

    }

    private static boolean touchedAbout(final PointF p1, final PointF p2,
                                        final float x, final float y) {
        final float left = Math.min(p1.x, p2.x);
        final float top = Math.min(p1.y, p2.y);
        final float right = Math.max(p1.x, p2.x);
        final float bottom = Math.max(p1.y, p2.y);
        // The touch coordinates are truncated to int before the test; RectF.contains includes the
        // left and top edges and excludes the right and bottom edges.
        return new RectF(left, top, right, bottom).contains((int) x, (int) y);
    }

    private float getPadding() {
        // The product is truncated to a whole number of pixels before being returned as a float.
        return (int) (PADDING * density * canvasScale);
    }

    // 縦方向のチェック
    public final boolean isIntersectInTheCaseOfHorizontal(final Line line,
                                                          final PointF touchedPt) {
        // Hit when the line's x at the touch's y is within padding of the touch's x and the
        // touch's y lies between the endpoint y values, in either order. The y range gets no
        // padding.
        final float ty = touchedPt.y;
        final float x = getIntersectPtInTheCaseOfHorizontal(line, touchedPt).x;
        if ((touchedPt.x - getPadding()) <= x
                && x <= (touchedPt.x + getPadding())
                ) {

            final boolean f;
            if (line.getStartPt().y < line.getStopPt().y) {
                if ((line.getStartPt().y) <= ty && ty <= (line.getStopPt().y)) {
                    f = true;
                } else {
                    f = false;
                }
            } else {
                if ((line.getStopPt().y) <= ty && ty <= (line.getStartPt().y)) {
                    f = true;
                } else {
                    f = false;
                }
            }
            return f;
        } else {
            return false;
        }
    }

    public final PointF getIntersectPtInTheCaseOfHorizontal(final Line line,
                                                            final PointF touchedPt) {
        final float ty = touchedPt.y;
        // A vertical line has constant x, so the line equation y = m·x + n is not solved;
        // otherwise x is (ty − n) / m.
        final float x = line.getStartPt().x == line.getStopPt().x
                ? line.getStartPt().x : (ty - line.getN()) / line.getM();
        return new PointF(x, ty);
    }

    // 横方向のチェック
    public final boolean isIntersectInTheCaseOfVertical(final Line line,
                                                        final PointF touchedPt) {
        final float x = touchedPt.x;
        // Hit when the line's y at the touch's x is within padding of the touch's y and the
        // touch's x lies between the endpoint x values, in either order.
        final float y = line.getM() * x + line.getN();

        if ((touchedPt.y - getPadding()) <= y
                && y <= (touchedPt.y + getPadding()))
        {
            final boolean f;
            if (line.getStartPt().x < line.getStopPt().x) {
                if ((line.getStartPt().x) <= x && x <= (line.getStopPt().x)) {
                    f = true;
                } else {
                    f = false;
                }
            } else {
                if ((line.getStopPt().x) <= x && x <= (line.getStartPt().x)) {
                    f = true;
                } else {
                    f = false;
                }
            }
            return f;
        } else {
            return false;
        }
    }

    public final PointF getIntersectPtInTheCaseOfVertical(final Line line,
                                                          final PointF touchedPt) {
        final float x = touchedPt.x;
        // Same equation as the vertical-direction check, without any range test.
        final float y = line.getM() * x + line.getN();
        return new PointF(x, y);
    }
}
