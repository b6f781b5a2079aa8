/*
 * Models a rectangular group by its center point and size, built either directly or sized to
 * enclose a set of strokes and child groups. The bounding factory asks XPointUtils for the stroke
 * extents and XPointUtilsGo for the group extents, and merges them into one box. It then converts
 * that box to a center and size before building the group. Every factory path goes through
 * getInstance(), which gives the group a new uuid from createUuid and an xxxUuid of "0" before
 * callers overwrite fields.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public class Group extends StrokeOrGroup {

    private float x, y, width, height;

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

    /**
     * Type code 1 identifies a group; Node returns 2.
     */
    @Override
    public int getDataType() {
        return 1;
    }

    // x and y are the center of the group
    public MRect getBounds() {
        // For example, x 100 and width 40 give left 80 and right 120.
        float left = x - width / 2f;
        float top = y - height / 2f;
        return new MRect(left, top, left + width, top + height);
    }

    private Group() {
    }

    public static Group getInstance() {
        Group group = new Group();
        group.setUuid(createUuid());
        group.setXxxUuid("0");
        return group;
    }

    /**
     * Uses the node's uuid as the group's xxxUuid.
     */
    public static Group getInstance(Node node, List<Stroke> pathList, List<Group> groupList) {
        Group group = Group.getInstance(node.getUuid(), pathList, groupList);

        return group;
    }

    /**
     * Either list may be empty, but at least one must be non-empty: with both empty the four
     * bounds stay null, and unboxing them for the width throws NullPointerException. Worked
     * example: strokes spanning left 10 to right 30 and groups spanning 0 to 20 merge to left 0
     * and right 30, so w is 30 and the center x is 15.
     */
    public static Group getInstance(String xxxUuid, List<Stroke> pathList,
            List<Group> groupList) {
        Float left, top, right, bottom;
        if (pathList.size() > 0) {
            left = calcLeft(pathList);
            top = calcTop(pathList);
            right = calcRight(pathList);
            bottom = calcBottom(pathList);
        } else {
            left = top = right = bottom = null;
        }
        if (groupList.size() > 0) {
            left = (left == null) ? calcLeft4G(groupList) : Math.min(left,
                    calcLeft4G(groupList));
            top = (top == null) ? calcTop4G(groupList) : Math.min(top,
                    calcTop4G(groupList));
            right = (right == null) ? calcRight4G(groupList) : Math.max(right,
                    calcRight4G(groupList));
            bottom = (bottom == null) ? calcBottom4G(groupList) : Math.max(
                    bottom, calcBottom4G(groupList));
        }
        float w = right - left;
        float h = bottom - top;
        return Group.getInstance(xxxUuid, left + w / 2f, top + h / 2f, w, h);
    }

    private static Group getInstance(String xxxUuid, float x, float y,
            float width, float height) {
        Group group = Group.getInstance();
        group.setXxxUuid(xxxUuid);
        group.setX(x);
        group.setY(y);
        group.setWidth(width);
        group.setHeight(height);
        return group;
    }

    private static Float calcLeft(List<Stroke> pathList) {
        return XPointUtils.getLeft(pathList);
    }

    private static Float calcTop(List<Stroke> pathList) {
        return XPointUtils.getTop(pathList);
    }

    private static Float calcRight(List<Stroke> pathList) {
        return XPointUtils.getRight(pathList);
    }

    private static Float calcBottom(List<Stroke> pathList) {
        return XPointUtils.getBottom(pathList);
    }

    private static Float calcLeft4G(List<Group> groupList) {
        return XPointUtilsGo.getLeft(groupList);
    }

    private static Float calcTop4G(List<Group> groupList) {
        return XPointUtilsGo.getTop(groupList);
    }

    private static Float calcRight4G(List<Group> groupList) {
        return XPointUtilsGo.getRight(groupList);
    }

    private static Float calcBottom4G(List<Group> groupList) {
        return XPointUtilsGo.getBottom(groupList);
    }

    /**
     * The copy receives a fresh uuid from getInstance rather than the source's uuid. Geometry,
     * owner, group membership and parent group are copied.
     */
    public static Group createCopy(Group src) {
        Group dst = Group.getInstance();
        dst.setXxxUuid(src.getXxxUuid());
        dst.setX(src.getX());
        dst.setY(src.getY());
        dst.setWidth(src.getWidth());
        dst.setHeight(src.getHeight());
        dst.setInGroup(src.isInGroup());
        dst.setParentGroupUuid(src.getParentGroupUuid());
        return dst;
    }

    public final Group createCopy() {
        return createCopy(this);
    }
}
