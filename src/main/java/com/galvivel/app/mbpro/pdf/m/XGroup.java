/*
 * Models a group's center, size, priority and parent links for PDF output. Instances are built
 * from a database Group, from JSON through a fresh getInstance(), or as the bounding box of a set
 * of strokes and nested groups. Every factory here except the Group one starts from getInstance(),
 * which assigns a new uuid. getBounds turns the stored center and size back into edges.
 */
package com.galvivel.app.mbpro.pdf.m;

import com.galvivel.app.mbpro.db.model.Group;

import java.util.List;

public class XGroup extends XStrokeOrGroup {
	private int priority;

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * center
	 */
	private float x;

	public void setX(final float x) {
		this.x = x;
	}

	public float getX() {
		return this.x;
	}

	/**
	 * center
	 */
	private float y;

	public void setY(final float y) {
		this.y = y;
	}

	public float getY() {
		return this.y;
	}

	private float width;

	public void setWidth(final float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	private float height;

	public void setHeight(final float height) {
		this.height = height;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Because x and y are the center, each edge lies half the size away; for example, x=100 with
	 * width=40 gives left 80 and right 120.
	 */
	public MRect getBounds() {
		final float l = x - width / 2;
		final float t = y - height / 2;
		final float r = l + width;
		final float b = t + height;
		return new MRect(l, t, r, b);
	}

	public static XGroup getInstance(final Group grpObj) {
		final XGroup r = new XGroup();

		r.setUuid(grpObj.getUuid());
		r.setXxxUuid(grpObj.getXxxUuid());
		r.setPriority(grpObj.getPriority());
		r.setInGroup(grpObj.isInGroup());

		r.setParentGroupUuid(grpObj.getParentGroupUuid());

		r.setX(grpObj.getX());
		r.setY(grpObj.getY());
		r.setWidth(grpObj.getWidth());
		r.setHeight(grpObj.getHeight());

		return r;
	}

	/**
	 * Private, so every instance has to come from one of the getInstance factories.
	 */
	private XGroup() {
		super();
	}

	/**
	 * Starts with a new uuid and an xxxUuid of "0", which the other factories overwrite.
	 */
	public static XGroup getInstance() {
		final XGroup r = new XGroup();
		r.setUuid(createUuid());
		r.setXxxUuid("0");
		return r;
	}

	private static Float calcLeft(final List<XStroke> strokes) {
		return XPointUtils.getLeft(strokes);
	}

	private static Float calcTop(final List<XStroke> strokes) {
		return XPointUtils.getTop(strokes);
	}

	private static Float calcRight(final List<XStroke> strokes) {
		return XPointUtils.getRight(strokes);
	}

	private static Float calcBottom(final List<XStroke> strokes) {
		return XPointUtils.getBottom(strokes);
	}

	private static Float calcLeft4G(final List<XGroup> groups) {
		return XPointUtilsGo.getLeft(groups);
	}

	private static Float calcTop4G(final List<XGroup> groups) {
		return XPointUtilsGo.getTop(groups);
	}

	private static Float calcRight4G(final List<XGroup> groups) {
		return XPointUtilsGo.getRight(groups);
	}

	private static Float calcBottom4G(final List<XGroup> groups) {
		return XPointUtilsGo.getBottom(groups);
	}

	/**
	 * The node's uuid becomes the group's xxxUuid.
	 */
	public static XGroup getInstance(final XNode cn, final List<XStroke> strokes,
			final List<XGroup> groups) {
		return getInstance(cn.getUuid(), strokes, groups);
	}

	/**
	 * @param xxxUuid
	 *            could be a node id
	 */
	public static XGroup getInstance(final String xxxUuid,
			final List<XStroke> strokes, final List<XGroup> groups) {
		// The box is the union of the stroke box and the nested-group box, each side taking the
		// min or max of whichever parts exist. At least one list must be non-empty, because a null
		// side cannot be unboxed below. For example, strokes spanning left 10 to right 50 and
		// groups spanning 0 to 30 give left 0 and right 50.
		Float left = null;
		Float top = null;
		Float right = null;
		Float bottom = null;
		if (strokes.size() > 0) {
			left = calcLeft(strokes);
			top = calcTop(strokes);
			right = calcRight(strokes);
			bottom = calcBottom(strokes);
		}
		if (groups.size() > 0) {
			left = (left == null) ? calcLeft4G(groups) : Math.min(left,
					calcLeft4G(groups));
			top = (top == null) ? calcTop4G(groups) : Math.min(top,
					calcTop4G(groups));
			right = (right == null) ? calcRight4G(groups) : Math.max(right,
					calcRight4G(groups));
			bottom = (bottom == null) ? calcBottom4G(groups) : Math.max(bottom,
					calcBottom4G(groups));
		}
		final float left1 = left;
		final float top1 = top;
		final float right1 = right;
		final float bottom1 = bottom;

		final float w = right1 - left1;
		final float h = bottom1 - top1;

		// The result is stored as a center and a size, so left 0 with width 50 gives x 25.
		return getInstance(xxxUuid, left1 + w / 2, top1 + h / 2, w, h);
	}

	/**
	 * Creates a group centered at (x, y) with the given size.
	 */
	private static XGroup getInstance(final String nodeUuid, final float x,
			final float y, final float width, final float height) {
		// The new group gets a fresh uuid, and only xxxUuid and the geometry come from the
		// arguments.
		final XGroup r = getInstance();
		r.setXxxUuid(nodeUuid);
		r.setX(x);
		r.setY(y);
		r.setWidth(width);
		r.setHeight(height);
		return r;
	}

	/**
	 * The copy gets a new uuid and keeps xxxUuid, geometry and group membership. Priority is not
	 * copied and stays 0.
	 */
	public static XGroup createCopy(final XGroup backup) {
		final XGroup r = XGroup.getInstance();
		r.setXxxUuid(backup.getXxxUuid());
		r.setX(backup.getX());
		r.setY(backup.getY());
		r.setWidth(backup.getWidth());
		r.setHeight(backup.getHeight());
		r.setInGroup(backup.isInGroup());
		r.setParentGroupUuid(backup.getParentGroupUuid());
		return r;
	}

	public final XGroup createCopy() {
		return createCopy(this);
	}

	@Override
	public int getDataType() {
		return 1;
	}
}
