/*
 * Models a node on a page by its top-left corner and size, together with its parent node, border
 * and branch colors, saved canvas offset and scale, update time and two center-type flags. All
 * factories start from getInstance(), which gives a new uuid, the parent uuid "0" and a canvas
 * scale of 1.45. They then set the page, parent, size from Res constants, or center flags.
 * createCopy builds a new node this way and copies most fields from the source.
 */
package com.galvivel.app.mbpro.classic.model;

public class Node extends Data {
    private String pageUuid;
    /**
     * getInstance sets this to "0", the same string NodeJson writes for a null parent.
     */
    private String parentNodeUuid;
    private int borderColor;
    private int branchColor;
    private float x, y, width, height;
    /**
     * getInstance starts these at 0, 0 and 1.45.
     */
    private float canvasDx, canvasDy, canvasScale;
    private long updateTime;
    private boolean typeDefaultCenter;
    private boolean typeMainCenter;

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public String getParentNodeUuid() {
        return parentNodeUuid;
    }

    public void setParentNodeUuid(String parentNodeUuid) {
        this.parentNodeUuid = parentNodeUuid;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBranchColor() {
        return branchColor;
    }

    public void setBranchColor(int branchColor) {
        this.branchColor = branchColor;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getCanvasDx() {
        return canvasDx;
    }

    public void setCanvasDx(float canvasDx) {
        this.canvasDx = canvasDx;
    }

    public float getCanvasDy() {
        return canvasDy;
    }

    public void setCanvasDy(float canvasDy) {
        this.canvasDy = canvasDy;
    }

    public float getCanvasScale() {
        return canvasScale;
    }

    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
    }

    /**
     * Type code 2 identifies a node; Group returns 1.
     */
    @Override
    public int getDataType() {
        return 2;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // x and y are the top-left corner of the node
    public MRect getBounds() {
        float left = x;
        float top = y;
        float right = x + width;
        float bottom = y + height;
        return new MRect(left, top, right, bottom);
    }

    public boolean isTypeDefaultCenter() {
        return typeDefaultCenter;
    }

    public void setTypeDefaultCenter(boolean typeDefaultCenter) {
        this.typeDefaultCenter = typeDefaultCenter;
    }

    public boolean isTypeMainCenter() {
        return typeMainCenter;
    }


    public void setTypeMainCenter(boolean typeMainCenter) {
        this.typeMainCenter = typeMainCenter;
    }


    /**
     * True when either center flag is set, so a node built by getInstanceAsDefaultCenter or
     * getInstanceAsMainCenter counts as a center.
     */
    public boolean typeCenter() {
        if (typeDefaultCenter) {
            return true;
        }
        if (typeMainCenter) {
            return true;
        }
        return false;
    }

    public static Node getInstance() {
        Node node = new Node();
        node.setUuid(createUuid());
        node.setParentNodeUuid("0");

        node.setBorderColor(0);
        node.setBranchColor(0);
        node.setCanvasDx(0f);
        node.setCanvasDy(0f);
        node.setCanvasScale(1.45f);
        return node;
    }

    public static Node getInstance(String pageUuid) {
        Node node = Node.getInstance();
        node.setPageUuid(pageUuid);
        return node;
    }

    /**
     * Builds a regular child node of the default cell size, with neither center flag set.
     */
    public static Node getInstanceAsDefault(String pageUuid,
            String parentNodeUuid) {
        Node node = Node.getInstance();
        node.setPageUuid(pageUuid);
        node.setParentNodeUuid(parentNodeUuid);
        node.setWidth(Res.DEFAULT_CELL_WIDTH);
        node.setHeight(Res.DEFAULT_CELL_HEIGHT);
        return node;
    }

    public static Node getInstanceAsDefaultCenter(String pageUuid) {
        Node node = Node.getInstance(pageUuid);
        node.setTypeDefaultCenter(true);
        node.setWidth(Res.DEFAULT_CELL_WIDTH);
        node.setHeight(Res.DEFAULT_CELL_HEIGHT);
        return node;
    }

    /**
     * The main center takes its size from the MAIN_CENTER constants instead of the default cell
     * constants.
     */
    public static Node getInstanceAsMainCenter(String pageUuid) {
        Node node = Node.getInstance(pageUuid);
        node.setTypeMainCenter(true);
        node.setWidth(Res.MAIN_CENTER_CELL_WIDTH);
        node.setHeight(Res.MAIN_CENTER_CELL_HEIGHT);
        return node;
    }

    /**
     * The copy gets a new uuid from getInstance. canvasDx and canvasDy stay at 0 and updateTime
     * stays 0 rather than being copied from the source, while canvasScale is copied.
     */
    public static Node createCopy(Node src) {
        Node dst = Node.getInstance(src.getPageUuid());

        dst.setParentNodeUuid(src.getParentNodeUuid());
        dst.setX(src.getX());
        dst.setY(src.getY());
        dst.setWidth(src.getWidth());
        dst.setHeight(src.getHeight());
        dst.setTypeMainCenter(src.isTypeMainCenter());
        dst.setTypeDefaultCenter(src.isTypeDefaultCenter());
        dst.setBorderColor(src.getBorderColor());
        dst.setBranchColor(src.getBranchColor());
        dst.setCanvasScale(src.getCanvasScale());
        return dst;
    }

    public final Node createCopy() {
        return createCopy(this);
    }
}
