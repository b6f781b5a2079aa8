/*
 * Models a rectangular group of strokes and nested groups, stored as a JSON row in a content
 * provider and addressed by uuid. Position is held as a center point plus width and height;
 * getBounds derives a RectF from them and caches it, and each setter clears that cache. Child
 * strokes and groups are found through rows whose parentGroupUuid equals this group's uuid, and
 * recoloring, moving and removal recurse down through those children. save picks insert or update
 * by an existence check, and both build their columns with createContentValues.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.RectF;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.utils.PointUtilsForStrokeList2;
import com.galvivel.app.mbpro.utils.PointUtilsGo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Group extends StrokeOrGroup implements IGroupForCell {

	/**
	 * x and y are the center of the group, not its top-left corner, as getBounds and resetLocation
	 * show.
	 */
	private float x, y, width, height;
	private int priority;

	/**
	 * REMOVED(deleted) forever
	 * 
	 * @param xmdata
	 * @param uuidList
	 * @param type
	 */
	public static void makeRemovedForever(XMainData xmdata,
			List<String> uuidList, RemovedForeverType type) {
		// Delegates to the four-argument overload with a last argument of 1.
		makeRemovedForever(xmdata, uuidList, type, 1);
	}

	@Override
	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public float getX() {
		return x;
	}

	final public void setX(float x) {
		this.x = x;
		_bounds = null;
	}

	@Override
	public float getY() {
		return y;
	}

	final public void setY(float y) {
		this.y = y;
		_bounds = null;
	}

	@Override
	final public void set(float x, float y) {
		this.x = x;
		this.y = y;
		_bounds = null;
	}

	@Override
	public float getWidth() {
		return width;
	}

	final public void setWidth(float width) {
		this.width = width;
		_bounds = null;
	}

	@Override
	public float getHeight() {
		return height;
	}

	final public void setHeight(float height) {
		this.height = height;
		_bounds = null;
	}

	@Override
	public final int getDataType() {
		return 1;
	}

	/**
	 * Lazily built bounds, where null means stale; anything that writes x, y, width or height must
	 * reset it, including updateLocationWithDiff, which changes the fields directly.
	 */
	private RectF _bounds;

	/**
	 * using cache (_bounds); must set _bounds null, when x,y,width,height
	 * change
	 */
	@Override
	public final RectF getBounds() {
		// Converts center and size to edges, e.g. x=10, y=20, width=4, height=6 gives left 8, top
		// 17, right 12, bottom 23.
		if (_bounds == null) {
			final float w2 = this.width / 2;
			final float h2 = this.height / 2;
			final float left = this.x - w2;
			final float top = this.y - h2;
			_bounds = new RectF(left, top, left + this.width, top + this.height);
		}
		return _bounds;
	}

	/**
	 * Gives a fresh uuid and an empty xxxUuid; position, size and priority keep their default of
	 * 0.
	 */
	public static Group getInstance() {
		Group g = new Group();
		g.setUuid(createUuid());
		g.setXxxUuid("");
		return g;
	}

	/**
	 * inGroup and priority keep their defaults when passed null, but x, y, width and height are
	 * unboxed by the setters, so a null there throws NullPointerException.
	 */
	public static Group getInstance(String uuid, String xxxUuid, Boolean inGroup,
			Integer priority, String parentGroupUuid,

			Float x, Float y, Float width, Float height, long updateTime,
			boolean isRemoved, boolean isDoubleRemoved) {

		Group ins = new Group();
		ins.setUuid(uuid);
		ins.setXxxUuid(xxxUuid);

		if (inGroup != null) {
			ins.setInGroup(inGroup);
		}
		if (priority != null) {
			ins.setPriority(priority);
		}

		ins.setParentGroupUuid(parentGroupUuid);

		ins.setX(x);
		ins.setY(y);
		ins.setWidth(width);
		ins.setHeight(height);

		ins.setUpdateTime(updateTime);
		ins.setRemoved(isRemoved);
		ins.setDoubleRemoved(isDoubleRemoved);

		return ins;
	}

	/**
	 * Refits the bounds to the strokes from Stroke._loadStrokeListInGroup and to the non-removed
	 * child groups; the new values stay in memory until save is called.
	 */
	public final void resetLocation(XMainData xmdata) {
		resetLocation(this, Stroke._loadStrokeListInGroup(xmdata, this),
				_loadGroupListInGroup(xmdata, this));
	}

	/**
	 * Computes the union of the stroke extents and the group extents, with each edge left null
	 * until one list supplies it. Example: strokes spanning left 0 to right 10 and groups spanning
	 * -5 to 8 give left -5 and right 10, so width 15 and center x 2.5.
	 */
	private static void resetLocation(Group g, List<Stroke> strokeList,
			List<Group> groupList) {

		Float lx = null;
		Float ty = null;
		Float rx = null;
		Float by = null;

		if (strokeList.size() > 0) {
			lx = calcLeft(strokeList);
			ty = calcTop(strokeList);
			rx = calcRight(strokeList);
			by = calcBottom(strokeList);
		}

		if (groupList.size() > 0) {

			if (lx == null) {
				lx = calcLeft4G(groupList);
			} else {
				lx = Math.min(lx, calcLeft4G(groupList));
			}

			if (ty == null) {
				ty = calcTop4G(groupList);
			} else {
				ty = Math.min(ty, calcTop4G(groupList));
			}

			if (rx == null) {
				rx = calcRight4G(groupList);
			} else {
				rx = Math.max(rx, calcRight4G(groupList));
			}

			if (by == null) {
				by = calcBottom4G(groupList);
			} else {
				by = Math.max(by, calcBottom4G(groupList));
			}

		}

		// With both lists empty every edge is still null and the group is left unchanged;
		// otherwise x and y are written as centers so that getBounds reproduces the computed
		// edges.
		if (lx != null && ty != null && rx != null && by != null) {
			final float width = rx - lx;
			final float height = by - ty;
			g.setWidth(width);
			g.setHeight(height);
			g.setX(lx + width / 2);
			g.setY(ty + height / 2);
		}
	}

	public static Group getInstance(Node node, List<Stroke> strokeList,
			List<Group> groupList) {
		return getInstance(node.getUuid(), strokeList, groupList);
	}

	/**
	 * Builds an unsaved group under the given xxxUuid whose bounds enclose the given strokes and
	 * groups.
	 */
	public static Group getInstance(String xxxUuid, List<Stroke> strokeList,
			List<Group> groupList) {
		Group g = getInstance();
		g.setXxxUuid(xxxUuid);
		resetLocation(g, strokeList, groupList);
		return g;
	}

	private static Float calcLeft(List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getLeft(strokeList);
	}

	private static Float calcTop(List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getTop(strokeList);
	}

	private static Float calcRight(List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getRight(strokeList);
	}

	private static Float calcBottom(List<Stroke> strokeList) {
		return PointUtilsForStrokeList2.getBottom(strokeList);
	}

	private static Float calcLeft4G(List<Group> groupList) {
		return PointUtilsGo.getLeft(groupList);
	}

	private static Float calcTop4G(List<Group> groupList) {
		return PointUtilsGo.getTop(groupList);
	}

	private static Float calcRight4G(List<Group> groupList) {
		return PointUtilsGo.getRight(groupList);
	}

	private static Float calcBottom4G(List<Group> groupList) {
		return PointUtilsGo.getBottom(groupList);
	}

	/**
	 * The copy gets a new uuid, so saving it creates a separate row; the removed and doubleRemoved
	 * flags are not copied and keep their defaults.
	 */
	public static Group createCopy(Group group) {
		Group ins = getInstance();
		ins.setXxxUuid(group.getXxxUuid());
		ins.setX(group.getX());
		ins.setY(group.getY());
		ins.setWidth(group.getWidth());
		ins.setHeight(group.getHeight());
		ins.setInGroup(group.isInGroup());
		ins.setParentGroupUuid(group.getParentGroupUuid());
		ins.setPriority(group.getPriority());
		ins.setUpdateTime(group.getUpdateTime());
		return ins;
	}

	public final Group createCopy() {
		return Group.createCopy(this);
	}

	/**
	 * Recolors every stroke found in this group, then recurses into each child group, so strokes
	 * at any depth receive the color; the group row itself is not rewritten here.
	 */
	public final void updateColor(final XMainData xmdata, int colorArgb) {
		List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(xmdata,
				this);

		for (String strokeUuid : strokeUuidList) {
			Stroke stroke = Stroke.load(xmdata, strokeUuid);
			stroke.updateColor(xmdata, colorArgb);
		}

		List<String> groupUuidList = Group.getGroupUuidListInGroup(xmdata, this);

		for (String groupUuid : groupUuidList) {
			Group group = Group.load(xmdata, groupUuid);
			group.updateColor(xmdata, colorArgb);
		}
	}

	/**
	 * The map is keyed by stroke uuid; strokes without an entry keep their color, and the same map
	 * is passed down to every nested group.
	 */
	public final void updateColor(final XMainData xmdata,
			final Map<String, Integer> colorRelationMap) {

		List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(xmdata,
				this);

		for (String strokeUuid : strokeUuidList) {
			Stroke stroke = Stroke.load(xmdata, strokeUuid);
			Integer colorArgb = colorRelationMap.get(stroke.getUuid());
			if (colorArgb != null) {
				stroke.updateColor(xmdata, colorArgb);
			}
		}

		List<String> groupUuidList = Group.getGroupUuidListInGroup(xmdata, this);

		for (String groupUuid : groupUuidList) {
			Group group = Group.load(xmdata, groupUuid);
			group.updateColor(xmdata, colorRelationMap);
		}
	}

	/**
	 * Shifts every stroke and child group by the same offset, then moves this group's center and
	 * saves it; width and height do not change.
	 */
	public final void updateLocationWithDiff(final XMainData xmdata,
			final float diff_x, final float diff_y) {

		updateUpdateTime();

		List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(xmdata,
				this);

		for (String strokeUuid : strokeUuidList) {
			Stroke stroke = Stroke.load(xmdata, strokeUuid);
			stroke.updateLocationWithDiff(xmdata, diff_x, diff_y);
		}

		List<String> groupUuidList = Group.getGroupUuidListInGroup(xmdata, this);

		for (String groupUuid : groupUuidList) {
			Group group = Group.load(xmdata, groupUuid);
			group.updateLocationWithDiff(xmdata, diff_x, diff_y);
		}

		this.x += diff_x;
		this.y += diff_y;
		_bounds = null;
		this.save(xmdata);
	}

	/**
	 * The boolean passed to makeRemovedFalseOrTrue is true for restore and false for removal, the
	 * reverse of what the method names suggest.
	 */
	static void makeRemovedTrue(XMainData xmdata, String[] uuidAry) {
		makeRemovedFalseOrTrue(xmdata, uuidAry, false);
	}

	static void makeRemovedFalse(XMainData xmdata, String[] uuidArr) {
		makeRemovedFalseOrTrue(xmdata, uuidArr, true);
	}

	public static void makeRemovedTrue(XMainData xmdata, List<String> uuidList) {
		makeRemovedFalseOrTrue(xmdata, uuidList.toArray(new String[] {}), false);
	}

	public static void makeRemovedFalse(XMainData xmdata, List<String> uuidList) {
		makeRemovedFalseOrTrue(xmdata, uuidList.toArray(new String[] {}), true);
	}

	/**
	 * Cascades removal or restore to each group in the array and to all of its strokes and child
	 * groups. Restore leaves a double-removed group untouched and does not cascade below it;
	 * removing a group that is already removed marks it double-removed. Uuids that do not load are
	 * skipped.
	 */
	private static void makeRemovedFalseOrTrue(XMainData xmdata,
			String[] uuidArr, boolean isFalse) {

		if (uuidArr.length == 0) {
			return;
		}

		// One timestamp is shared by the groups in this array; each nested call reads its own.
		final long nowOnLong = DataUtils.getNow();

		for (String uuid : uuidArr) {
			Group group = Group.load(xmdata, uuid);
			if (group == null) {
				continue;
			}
			boolean isUpdate = false;
			if (isFalse) {
				if (group.isDoubleRemoved()) {
					// NOP
				} else {
					group.setRemoved(false);
					isUpdate = true;
				}
			} else {
				if (group.isRemoved()) {
					group.setDoubleRemoved(true);
				}
				group.setRemoved(true);
				isUpdate = true;
			}
			if (isUpdate) {
				group.setUpdateTime(nowOnLong);
				group.save(xmdata);

				// Stroke
				List<String> strokeUuidList = Stroke
						.getStrokeUuidListInGroup(xmdata, group, true);
				for (String strokeUuid : strokeUuidList) {

					if (isFalse) {
						// Each child is handled by its own single-element call, which applies the
						// same rules and recursion to it.
						Stroke.makeRemovedFalse(xmdata, DataUtils
								.createStringArray(strokeUuid));
					} else {
						Stroke.makeRemovedTrue(xmdata, DataUtils
								.createStringArray(strokeUuid));
					}
				}

				// Group
				List<String> groupUuidList = getGroupUuidListInGroup(xmdata,
						group, true);
				for (String grpUuid : groupUuidList) {
					if (isFalse) {
						makeRemovedFalse(xmdata,
								DataUtils.createStringArray(grpUuid));
					} else {
						makeRemovedTrue(xmdata,
								DataUtils.createStringArray(grpUuid));
					}
				}
			}
		}
	}

	public static long getRowCount(XMainData xmdata) {
		return DataHelper.getGroupsRowCount(xmdata);
	}

	/**
	 * node にぶら下がっているGroupのカウントです。
	 */
	public static long getRowCount(XMainData xmdata, Node node) {
		return DataHelper.getGroupsRowCount(xmdata, node);
	}

	public static boolean exists(XMainData xmdata, Group group) {
		return DataHelper.groupsExists(xmdata, group);
	}

	/**
	 * node にぶら下がっているGroupのuuidリストです。
	 */
	public static List<String> getUuidList(XMainData xmdata, Node node) {
		return getUuidList(xmdata, node, false);
	}

	/**
	 * node にぶら下がっているGroupのuuidリストです。
	 */
	public static List<String> getUuidList(XMainData xmdata, Node node,
			boolean contanisRemoved) {
		return DataHelper.getGroupsUuidList(xmdata, node, contanisRemoved);
	}

	public static void loadGroupList(XMainData xmdata, Node node,
			IGroupCallbacker callbacker) {
		loadGroupList(xmdata, node, false, callbacker);
	}

	/**
	 * node にぶら下がっている(root level)のGroupをロードします。
	 */
	public static void loadGroupList(XMainData xmdata, Node node,
			boolean contanisRemoved, IGroupCallbacker callbacker) {

		String[] projection = DataUtils.JSON_ARRAY;

		StringBuffer sb = new StringBuffer();
		{
			sb.append("xxxUuid" + "=?");
			sb.append(" and ");
			sb.append("dataType" + "=" + 1);
			sb.append(" and ");
			sb.append("inGroup" + "=" + 0);

			if (!contanisRemoved) {
				sb.append(" and ");
				sb.append("removed" + "=" + 0);
			}
		}
		final String selection = sb.toString();
		final String[] selectionArgs = DataUtils.createStringArray(node
				.getUuid());

		final String sortOrder = null;

		ContentProviderClient client = DataUtils
				.getContentProviderClient(xmdata);

		try {

			Cursor cursor = client.query(xmdata.getUri(), projection, selection,
					selectionArgs, sortOrder);

			if (cursor.moveToFirst()) {
				do {
					// Column 0 of the JSON projection holds the serialized group read by
					// GroupJson.
					String json = cursor.getString(0);
					try {
						Group group = GroupJson.loadFromJson(json);
						callbacker.call(group);
					} catch (Exception ex) {

					}
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (RemoteException ex) {

		}
	}

	/**
	 * Returns null when no row matches, the JSON fails to parse or the provider throws
	 * RemoteException. The selection does not filter on dataType, and only the first matching row
	 * is used.
	 */
	public static Group load(XMainData xmdata, String uuid) {
		Group group = null;
		String[] projection = DataUtils.JSON_ARRAY;
		String selection = "uuid" + "=?";
		String[] selectionArgs = DataUtils.createStringArray(uuid);
		final String sortOrder = null;

		ContentProviderClient client = DataUtils
				.getContentProviderClient(xmdata);
		try {
			Cursor cursor = client.query(xmdata.getUri(), projection, selection,
					selectionArgs, sortOrder);
			if (cursor.moveToFirst()) {
				String json = cursor.getString(0);
				try {
					group = GroupJson.loadFromJson(json);
				} catch (Exception e) {

				}
			}
			cursor.close();
		} catch (RemoteException e) {

		}

		return group;
	}

	public static void eachGroupUuidListInGroup(XMainData xmdata, Group group,
			UuidClosure closure) {
		if (group == null) {
			return;
		}
		eachGroupUuidListInGroup(xmdata, group.getUuid(), closure, false, false);
	}

	public static void eachGroupUuidListInGroupOrderByPriority(XMainData xmdata,
			Group group, final UuidClosure closure) {
		if (group == null) {
			return;
		}
		eachGroupUuidListInGroup(xmdata, group.getUuid(), closure, false, true);
	}

	public static void eachGroupUuidListInGroup(XMainData xmdata, String groupUuid,
			UuidClosure closure) {
		eachGroupUuidListInGroup(xmdata, groupUuid, closure, false, false);
	}

	public static void eachGroupUuidListInGroupOrderByPriority(XMainData xmdata,
			String groupUuid, final UuidClosure closure) {
		eachGroupUuidListInGroup(xmdata, groupUuid, closure, false, true);
	}

	/**
	 * Does nothing for a null uuid. Priority ordering loads each child's full JSON and sorts it
	 * ascending by priority; otherwise only the uuid column is queried and rows arrive in the
	 * provider's default order.
	 */
	public static void eachGroupUuidListInGroup(XMainData xmdata,
			String groupUuid, final UuidClosure closure, boolean contanisRemoved,
			boolean isOrderByPriority) {

		if (groupUuid == null) {
			return;
		}

		if (isOrderByPriority) {

			final List<GroupUuidAndPriority> list = new ArrayList<GroupUuidAndPriority>();
			loadGroupListInGroup(xmdata, groupUuid, contanisRemoved,
					new IGroupCallbacker() {
						@Override
						public void call(Group group) {
							list.add(new GroupUuidAndPriority(group));
						}
					});

			// Collections.sort is stable, so children with equal priority keep the order in which
			// the query returned them.
			Collections.sort(list);

			for (GroupUuidAndPriority item : list) {
				closure.call(item.getUuid());
			}

		} else {

			String[] projection = DataUtils.UUID_ARRAY;

			StringBuffer sb = new StringBuffer();
			{
				sb.append("parentGroupUuid" + "=? and ");
				sb.append("dataType" + "=" + 1);

				if (!contanisRemoved) {
					sb.append(" and ");
					sb.append("removed" + "=" + 0);
				}
			}
			final String selection = sb.toString();
			final String[] selectionArgs = DataUtils
					.createStringArray(groupUuid);

			final String sortOrder = null;
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xmdata);
			try {
				Cursor cursor = client.query(xmdata.getUri(), projection,
						selection, selectionArgs, sortOrder);
				if (cursor.moveToFirst()) {
					do {
						String uuid = cursor.getString(0);
						closure.call(uuid);
					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (RemoteException e) {

			}

		}

	}

	public static List<String> getGroupUuidListInGroup(XMainData xmdata,
			Group group) {
		return getGroupUuidListInGroup(xmdata, group, false);
	}

	public static List<String> getGroupUuidListInGroup(XMainData xmdata,
			String groupUuid) {
		return getGroupUuidListInGroup(xmdata, groupUuid, false);
	}

	/**
	 * get uuid list of the groups in the group. returns an empty list when
	 * group is null.
	 */
	public static List<String> getGroupUuidListInGroup(XMainData xmdata,
			Group group, boolean contanisRemoved) {

		if (group == null) {
			return new ArrayList<String>();
		}

		return getGroupUuidListInGroup(xmdata, group.getUuid(),
				contanisRemoved);
	}

	/**
	 * Collects direct children only, unsorted; a null uuid yields an empty list.
	 */
	public static List<String> getGroupUuidListInGroup(XMainData xmdata,
			String groupUuid, boolean contanisRemoved) {

		final List<String> uuidList = new ArrayList<String>();
		if (groupUuid == null) {
			return uuidList;
		}

		eachGroupUuidListInGroup(xmdata, groupUuid, new UuidClosure() {

			@Override
			public void call(String uuid) {
				uuidList.add(uuid);
			}

		}, contanisRemoved, false);

		return uuidList;
	}

	/**
	 * group must not be null because its uuid is read immediately; removed children are excluded.
	 */
	public static List<Group> _loadGroupListInGroup(XMainData xmdata, Group group) {

		final List<Group> groupList = new ArrayList<Group>();
		loadGroupListInGroup(xmdata, group.getUuid(), new IGroupCallbacker() {
			@Override
			public void call(Group group) {
				groupList.add(group);
			}
		});

		return groupList;
	}

	/**
	 * removed groups are not loaded.
	 */
	public static void loadGroupListInGroup(XMainData xmdata, String groupUuid,
			IGroupCallbacker callbacker) {
		loadGroupListInGroup(xmdata, groupUuid, false, callbacker);
	}

	/**
	 * does nothing when groupUuid is null.
	 */
	public static void loadGroupListInGroup(XMainData xmdata, String groupUuid,
			boolean contanisRemoved, IGroupCallbacker callbacker) {

		if (groupUuid == null) {
			return;
		}

		String[] projection = DataUtils.JSON_ARRAY;

		StringBuffer sb = new StringBuffer();
		{
			sb.append("parentGroupUuid" + "=? and ");
			sb.append("dataType" + "=" + 1);
			if (!contanisRemoved) {
				sb.append(" and ");
				sb.append("removed" + "=" + 0);
			}
		}
		final String selection = sb.toString();
		final String[] selectionArgs = DataUtils.createStringArray(groupUuid);

		final String sortOrder = null;
		ContentProviderClient client = DataUtils
				.getContentProviderClient(xmdata);
		try {
			Cursor cursor = client.query(xmdata.getUri(), projection, selection,
					selectionArgs, sortOrder);
			if (cursor.moveToFirst()) {
				do {
					String json = cursor.getString(0);
					try {
						Group group = GroupJson.loadFromJson(json);
						callbacker.call(group);
					} catch (Exception ex) {
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}

	}

	/**
	 * InsertもUpdateも可能です。
	 */
	public final void save(XMainData xmdata) {
		// Inserts when DataHelper.groupsExists reports no row for this group, otherwise updates
		// the existing row.
		if (DataHelper.groupsExists(xmdata, this, true)) {
			update(xmdata);
		} else {
			insert(xmdata);
		}
	}

	private void update(XMainData xmdata) {
		Group.update(xmdata, this);
	}

	/**
	 * Writes only the columns from createContentValues, so uuid, dataType, xxxUuid, status,
	 * nodeType and parentNodeUuid keep the values set at insert.
	 */
	private static void update(XMainData xmdata, Group group) {
		ContentValues values = createContentValues(group);
		String where = "uuid" + "=?";
		String[] selectionArgs = DataUtils.createStringArray(group.getUuid());
		ContentProviderClient client = DataUtils
				.getContentProviderClient(xmdata);

		try {
			client.update(xmdata.getUri(), values, where, selectionArgs);
		} catch (RemoteException ex) {

		}
	}

	private void insert(XMainData xmdata) {
		Group.insert(xmdata, this);
	}

	private static void insert(XMainData xmdata, Group group) {
		ContentValues values = createContentValues(group);
		// status is looked up through findPageUuid and findStatusValue from the group's xxxUuid
		// before the identity columns are added.
		values.put("status",
				findStatusValue(xmdata, findPageUuid(xmdata, group.getXxxUuid())));

		values.put("uuid", group.getUuid());
		values.put("dataType", group.getDataType()); // int
		values.put("xxxUuid", group.getXxxUuid());

		// Groups are stored with nodeType 0 and an empty parentNodeUuid.
		values.put("nodeType", 0);
		values.put("parentNodeUuid", "");

		ContentProviderClient client = DataUtils
				.getContentProviderClient(xmdata);
		try {
			client.insert(xmdata.getUri(), values);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * the uuid column is not contained
	 */
	private static ContentValues createContentValues(Group group) {
		ContentValues values = new ContentValues();
		try {
			// If JSON serialization fails the json column is left out, so an update keeps the
			// previous JSON and an insert writes a row without it.
			values.put("json", GroupJson.toJson(group));
		} catch (Exception e) {

		}
		values.put("updateTime", group.getUpdateTime()); // long

		if (group.isInGroup() == false) {
			values.put("inGroup", 0); // int
		} else {
			values.put("inGroup", 1); // int
		}
		values.put("parentGroupUuid", group.getParentGroupUuid()); // string

		// removed is stored as 0 for active, 1 for removed and 2 for removed twice; queries that
		// filter on removed=0 exclude both 1 and 2.
		if (group.isRemoved() == false) { // false
			values.put("removed", 0); // int
		} else {
			if (group.isDoubleRemoved()) {
				// NOTE 二重delete
				values.put("removed", 2); // int
			} else {
				values.put("removed", 1); // int
			}
		}
		return values;
	}

}
