/*
 * Holds one mind-map node on a page for the PDF model: its page and parent ids, border and branch
 * colours, center flags, a box given by a top-left corner and size, and canvas offset and scale
 * values. The static factories are the only way to create one, since the constructor is private.
 * `getInstance()` sets the shared defaults, and the page, center and default-size factories build
 * on it. `getInstance(Node)` instead converts a database row, and `createCopy` clones a node under
 * a new uuid. `getBounds` turns the stored corner and size into an `MRect`, which
 * `XPointUtilsNode` folds into the bounds of a whole node list.
 */
package com.galvivel.app.mbpro.pdf.m;

import com.galvivel.app.mbpro.db.model.Node;

public class XNode extends Data {

    /**
     * Builds the node straight from the constructor rather than from `getInstance()`, so it keeps
     * the row's uuid and parent. The canvas offsets and the canvas scale are not set here, so all
     * three stay at the float default of zero rather than the 1.45 that `getInstance()` applies.
     */
    public static XNode getInstance(final Node src) {
        final XNode dest = new XNode();
        dest.setUuid(src.getUuid());
        dest.setPageUuid(src.getPageUuid());
        dest.setParentNodeUuid(src.getParentNodeUuid());
        dest.setTypeDefaultCenter(src.isTypeDefaultCenter());
        dest.setTypeMainCenter(src.isTypeMainCenter());
        dest.setBorderColor(src.getBorderColor());
        dest.setBorderType(src.getBorderType());
        dest.setBranchColor(src.getBranchColor());
        // The row's x and y are treated as the box center and shifted to the top-left corner by
        // half the size: for x = 100 and width = 40, the stored x is 80, and `getBounds` then
        // gives left 80 and right 120.
        dest.setX(src.getX()-src.getWidth()/2);
        dest.setY(src.getY()-src.getHeight()/2);
        dest.setWidth(src.getWidth());
        dest.setHeight(src.getHeight());
        return dest;
    }

    private String pageUuid;

    /**
     * @return page uuid
     */
    public String getPageUuid() {
        return pageUuid;
    }

    /**
     * set page uuid
     *
     * @param pageUuid uuid
     */
    public void setPageUuid(final String pageUuid) {
        this.pageUuid = pageUuid;
    }

    /**
     * parent node uuid
     */
    private String parentNodeUuid;

    public String getParentNodeUuid() {
        return this.parentNodeUuid;
    }

    public void setParentNodeUuid(final String parentNodeUuid) {
        this.parentNodeUuid = parentNodeUuid;
    }

    private int borderColor;

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(final int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * border type
     */
    private int borderType;

    /**
     * get border type
     */
    public int getBorderType() {
        return this.borderType;
    }

    /**
     * set border type
     */
    public void setBorderType(final int borderType) {
        this.borderType = borderType;
    }

    /**
     * color of branch line to the child nodes
     */
    private int branchColor;

    public int getBranchColor() {
        return this.branchColor;
    }

    public void setBranchColor(final int branchColor) {
        this.branchColor = branchColor;
    }

    private float x;

    public float getX() {
        return this.x;
    }

    public void setX(final float x) {
        this.x = x;
    }

    private float y;

    public float getY() {
        return this.y;
    }

    public void setY(final float y) {
        this.y = y;
    }

    private float width;

    public float getWidth() {
        return this.width;
    }

    public void setWidth(final float width) {
        this.width = width;
    }

    private float height;

    public float getHeight()
    {
        return this.height;
    }

    public void setHeight(final float height)
    {
        this.height = height;
    }

    private float canvasDx;

    public float getCanvasDx()
    {
        return this.canvasDx;
    }

    public void setCanvasDx(final float canvasDx)
    {
        this.canvasDx = canvasDx;
    }

    private float canvasDy;

    public float getCanvasDy()
    {
        return this.canvasDy;
    }

    public void setCanvasDy(final float canvasDy)
    {
        this.canvasDy = canvasDy;
    }

    private float canvasScale;

    public float getCanvasScale() {
        return this.canvasScale;
    }

    public void setCanvasScale(final float canvasScale) {
        this.canvasScale = canvasScale;
    }

    /**
     * @return <code>true</code> if this is a collapsed node
     */
    public final boolean isCollapsed() {
        // The collapsed state is not stored separately; it is worked out from `borderType` alone,
        // so changing the border type can change this result.
        return NodeCollapsedCalcHelper.isCollapsed(borderType);
    }

    /**
     * Right and bottom are the corner plus the size: with x = 80, y = 10, width = 40 and height =
     * 20 the rectangle is (80, 10, 120, 30).
     */
    public MRect getBounds() {
        final float left = x;
        final float top = y;
        final float right = x + width;
        final float bottom = y + height;
        return new MRect(left, top, right, bottom);
    }

    private boolean typeDefaultCenter;

    public boolean isTypeDefaultCenter() {
        return typeDefaultCenter;
    }

    public void setTypeDefaultCenter(final boolean b) {
        typeDefaultCenter = b;
    }

    private boolean typeMainCenter;

    public boolean isTypeMainCenter() {
        return typeMainCenter;
    }

    public void setTypeMainCenter(final boolean b) {
        typeMainCenter = b;
    }

    /**
     * True when either center flag is set; a node built by `getInstanceAsDefault` has neither, so
     * it is not a center.
     */
    public boolean isTypeCenter() {
        return typeDefaultCenter || typeMainCenter;
    }

    /**
     * Private so that every node passes through one of the static factories, which fill in the
     * uuid and the defaults.
     */
    private XNode() {
        super();
    }

    /**
     * Base factory used by the other factories: it takes a uuid from `createUuid()`, sets `"0"` as
     * the parent uuid, zeroes the colours and canvas offsets and sets the canvas scale to 1.45.
     * Page id, size and position are left for the caller.
     */
    public static XNode getInstance() {
        final XNode xx = new XNode();
        xx.setUuid(createUuid());
        xx.setParentNodeUuid("0");
        xx.setBorderColor(0);
        xx.setBranchColor(0);
        xx.setCanvasDx(0.0f);
        xx.setCanvasDy(0.0f);
        xx.setCanvasScale(1.45f);
        return xx;
    }

    public static XNode getInstance(final String pageUuid) {
        final XNode x = XNode.getInstance();
        x.setPageUuid(pageUuid);
        return x;
    }

    /**
     * デフォルトの中間ノードを作成します。
     */
    public static XNode getInstanceAsDefault(final String pageUuid,
                                             final String parentNodeUuid) {
        // Sets the page itself instead of calling `getInstance(pageUuid)`, then overrides the
        // `"0"` parent with the given one and applies the default cell size; both center flags
        // stay false.
        final XNode x = XNode.getInstance();
        x.setPageUuid(pageUuid);
        x.setParentNodeUuid(parentNodeUuid);
        x.setWidth(Res.DEFAULT_CELL_WIDTH);
        x.setHeight(Res.DEFAULT_CELL_HEIGHT);
        return x;
    }

    /**
     * デフォルトの中心ノードを作成します。
     */
    public static XNode getInstanceAsDefaultCenter(final String pageUuid) {
        // Same defaults and cell size as the intermediate node, but with no parent set beyond the
        // `"0"` from `getInstance()`, and marked as the default center.
        final XNode x = XNode.getInstance(pageUuid);
        x.setTypeDefaultCenter(true);
        x.setWidth(Res.DEFAULT_CELL_WIDTH);
        x.setHeight(Res.DEFAULT_CELL_HEIGHT);
        return x;
    }

    /**
     * Only node factory that uses the main-center cell size from `Res` instead of the default cell
     * size.
     */
    public static XNode getInstanceAsMainCenter(final String pageUuid) {
        final XNode x = XNode.getInstance(pageUuid);
        x.setTypeMainCenter(true);
        x.setWidth(Res.MAIN_CENTER_CELL_WIDTH);
        x.setHeight(Res.MAIN_CENTER_CELL_HEIGHT);
        return x;
    }

    /**
     * The copy takes a fresh uuid from `getInstance`, so it never shares identity with the source.
     * Page, parent, box, center flags, colours and canvas scale are carried over. `borderType` and
     * the canvas offsets are not copied, so they come out as zero.
     */
    public static XNode createCopy(final XNode src) {
        final XNode x = XNode.getInstance(src.pageUuid);
        x.setParentNodeUuid(src.getParentNodeUuid());
        x.setX(src.getX());
        x.setY(src.getY());
        x.setWidth(src.getWidth());
        x.setHeight(src.getHeight());
        x.setTypeMainCenter(src.isTypeMainCenter());
        x.setTypeDefaultCenter(src.isTypeDefaultCenter());
        x.setBorderColor(src.getBorderColor());
        x.setBranchColor(src.getBranchColor());
        x.setCanvasScale(src.getCanvasScale());
        return x;
    }

    public final XNode createCopy() {
        return XNode.createCopy(this);
    }

    /**
     * Type code 2 tells nodes apart from strokes, whose `getDataType` returns 0.
     */
    @Override
    public int getDataType() {
        return 2;
    }
}
