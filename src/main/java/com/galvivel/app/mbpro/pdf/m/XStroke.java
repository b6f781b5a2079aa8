/*
 * Holds one drawn line for the PDF model: its point list, colour, width and the id of the node it
 * belongs to, with grouping data from `XStrokeOrGroup`. Strokes come either from a database
 * `Stroke`, whose stored points `PointUtils` converts, or from a raw point list under a fresh
 * uuid. The colour and node overloads build on the point-list factory. `createCopy` deep-copies
 * the points so a copy can be changed without moving the source.
 */
package com.galvivel.app.mbpro.pdf.m;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtils;

import java.util.ArrayList;
import java.util.List;

public class XStroke extends XStrokeOrGroup {

    private final List<PointF> mPointList;

    /**
     * Keeps the database stroke's uuid, node id and group membership, because it uses the
     * constructor instead of the point-list factory that would assign a new uuid.
     */
    public static XStroke getInstance(final Stroke stroke) {
        final XStroke xx = new XStroke(
                PointUtils.toPointList(stroke.getPts()));
        xx.setUuid(stroke.getUuid());
        xx.setXxxUuid(stroke.getXxxUuid());
        xx.setColor(stroke.getColor());
        xx.setWidth(stroke.getWidth());
        xx.setInGroup(stroke.isInGroup());
        xx.setParentGroupUuid(stroke.getParentGroupUuid());
        return xx;
    }

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(final float width) {
        this.width = width;
    }

    public List<PointF> getPointList() {
        return mPointList;
    }

    /**
     * Stores the given list itself, so whoever passes it in shares its points with this stroke.
     */
    public XStroke(final List<PointF> pointList) {
        super();
        mPointList = pointList;
    }

    public static XStroke getInstance(final List<PointF> pointList) {
        final XStroke xx = new XStroke(pointList);
        xx.setUuid(createUuid());
        // 線を書いたときにはノードには所属していない。
        // （ノードの上に線が重なるだけ）
        xx.setXxxUuid("0");
        return xx;
    }

    public static XStroke getInstance(final XNode xx, final int color, final float width,
                                      final List<PointF> pointList)
    {
        return XStroke.getInstance(xx.getUuid(), color, width, pointList);
    }

    /**
     * Uses the point-list factory for a new uuid and then replaces its `"0"` with the given node
     * uuid. The `XNode` overload passes that node's uuid here.
     */
    public static XStroke getInstance(final String xxxUuid, final int color, final float width,
                                      final List<PointF> pointList)
    {
        final XStroke xx = XStroke.getInstance(pointList);
        xx.setXxxUuid(xxxUuid);
        xx.setColor(color);
        xx.setWidth(width);
        return xx;
    }

    /**
     * The copy gets a new uuid and its own point objects, while node id, colour, width and group
     * fields are carried over.
     */
    public static XStroke createCopy(final XStroke src) {
        final XStroke xx = XStroke.getInstance(
                XStroke.copyPointList(src.getPointList()));
        xx.setXxxUuid(src.getXxxUuid());
        xx.setColor(src.getColor());
        xx.setWidth(src.getWidth());
        xx.setInGroup(src.isInGroup());
        xx.setParentGroupUuid(src.getParentGroupUuid());
        return xx;
    }

    public final XStroke createCopy() {
        return XStroke.createCopy(this);
    }

    /**
     * Each `PointF` is recreated because `PointF` is mutable; sharing the objects would let edits
     * to one stroke's points move the other.
     */
    private static List<PointF> copyPointList(final List<PointF> src) {
        // deep copy
        final List<PointF> dest = new ArrayList<PointF>();
        for (final PointF srcPf : src) {
            final PointF destPf = new PointF(srcPf.x, srcPf.y);
            dest.add(destPf);
        }
        return dest;
    }

    /**
     * Type code 0 marks a stroke, as against 2 for `XNode`.
     */
    @Override
    public int getDataType() {
        return 0;
    }
}
