/*
 * Holds one node of a page (center position, size, colors, border, center-type flags and canvas
 * offset and scale) and stores it as a row of a content-provider table, where node rows carry
 * dataType 2. Each row keeps the whole node as JSON plus columns the queries filter on: uuid,
 * xxxUuid (the page uuid), parentNodeUuid, nodeType, removed, status and updateTime. Every load
 * rebuilds the node from the JSON column alone. Static factories build nodes in memory, save picks
 * update or insert by whether the row exists, and the removal methods flip the removed flag or
 * delete rows, carrying the change to the node's strokes, groups and drawing cache entries. The
 * parentNodeUuid links form the tree that the child queries walk.
 */
package com.galvivel.app.mbpro.db.model;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.provider.MyDbHelper;
import com.galvivel.app.mbpro.io.data.NodeJson;

import java.util.ArrayList;
import java.util.List;

public class Node extends Data implements INodeConstants {

	public Node() {
		super();
	}

	private String pageUuid;

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	private String parentNodeUuid;

	public String getParentNodeUuid() {
		return parentNodeUuid;
	}

	public void setParentNodeUuid(String parentNodeUuid) {
		this.parentNodeUuid = parentNodeUuid;
	}

	private int branchColor;

	public int getBranchColor() {
		return branchColor;
	}

	public void setBranchColor(int branchColor) {
		this.branchColor = branchColor;
	}

	/**
	 * x and y are the node's center, not its top-left corner; getBounds spreads half the width and
	 * half the height to each side of them.
	 */
	private float x;

	public float getX() {
		return x;
	}

	/**
	 * Each position or size setter clears _bounds, so the next getBounds call rebuilds the
	 * rectangle from the new values.
	 */
	public final void setX(float x) {
		this.x = x;
		_bounds = null;
	}

	private float y;

	public float getY() {
		return y;
	}

	public final void setY(float y) {
		this.y = y;
		_bounds = null;
	}

	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
		_bounds = null;
	}

	private float width;

	public float getWidth() {
		return width;
	}

	public final void setWidth(float width) {
		this.width = width;
		_bounds = null;
	}

	private float height;

	public float getHeight() {
		return height;
	}

	public final void setHeight(float height) {
		this.height = height;
		_bounds = null;
	}

	// cached bounds, reset whenever position or size changes
	private RectF _bounds;

	/**
	 * Built lazily and then reused until a setter clears it. For example, x=100, y=50, width=40
	 * and height=20 give left 80, top 40 and RectF(80, 40, 120, 60). Callers get the cached
	 * instance itself, so changing its fields changes what later calls return.
	 */
	public final RectF getBounds() {
		if (_bounds == null) {
			float l, t;
			l = x - width / 2.0f;
			t = y - height / 2.0f;
			_bounds = new RectF(l, t, l + width, t + height);
		}
		return _bounds;
	}

	/**
	 * Calls the inherited updateUpdateTime before resizing; the two setters also clear the cached
	 * bounds.
	 */
	public final void updateWidthAndHeight(float width, float height) {
		updateUpdateTime();
		setWidth(width);
		setHeight(height);
	}

	/**
	 * getInstance starts canvasDx and canvasDy at 0 and canvasScale at 1.45.
	 */
	private float canvasDx;

	public float getCanvasDx() {
		return canvasDx;
	}

	public void setCanvasDx(float canvasDx) {
		this.canvasDx = canvasDx;
	}

	private float canvasDy;

	public float getCanvasDy() {
		return canvasDy;
	}

	public void setCanvasDy(float canvasDy) {
		this.canvasDy = canvasDy;
	}

	private float canvasScale;

	public float getCanvasScale() {
		return canvasScale;
	}

	public void setCanvasScale(float canvasScale) {
		this.canvasScale = canvasScale;
	}

	/**
	 * The border type and the collapsed flag share one int inside this helper, with bit 0x80 as
	 * the flag. For example, border type 3 plus collapsed is stored as 0x83 (131), and
	 * setCollapsed(false) keeps only the low seven bits, giving 3 back.
	 */
	private final NodeCollapsedCalcHelper nodeCollapsedCalcHelper = new NodeCollapsedCalcHelper();

	public final boolean isCollapsed() {
		return nodeCollapsedCalcHelper.isCollapsed();
	}

	public final void setCollapsed(final boolean v) {
		nodeCollapsedCalcHelper.setCollapsed(v);
	}

	private long updateTime;

	@Override
	public long getUpdateTime() {
		return updateTime;
	}

	@Override
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	private boolean typeDefaultCenter;

	public boolean isTypeDefaultCenter() {
		return typeDefaultCenter;
	}

	public void setTypeDefaultCenter(boolean typeDefaultCenter) {
		this.typeDefaultCenter = typeDefaultCenter;
	}

	private boolean typeMainCenter;

	public boolean isTypeMainCenter() {
		return typeMainCenter;
	}

	public void setTypeMainCenter(boolean typeMainCenter) {
		this.typeMainCenter = typeMainCenter;
	}

	private int borderColor;

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Replaces the whole shared int, bit 0x80 included, so the collapsed state after this call
	 * comes only from that bit of the given value.
	 */
	public final void setBorderType(int borderType) {
		nodeCollapsedCalcHelper.setBorderType(borderType);
	}

	public final int getBorderType() {
		return nodeCollapsedCalcHelper.getBorderType();
	}

	private float borderWidth;

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * Gives a fresh uuid, gray border and branch colors, border type and width 0, and the current
	 * time. Page uuid stays null and position and size stay 0 until the caller sets them.
	 */
	public static Node getInstance() {
		Node t = new Node();
		t.setUuid(createUuid());
		t.setParentNodeUuid("");
		t.setBorderColor(Color.GRAY);
		t.setBranchColor(Color.GRAY);
		t.setBorderType(0);
		t.setBorderWidth(0);

		t.setCanvasDx(0);
		t.setCanvasDy(0);
		t.setCanvasScale(1.45f);

		t.setUpdateTime(DataUtils.getNow());

		return t;
	}

	/**
	 * Takes every field as given, uuid included, so nothing is generated. The boxed Boolean and
	 * Float arguments are unboxed by the setters, so a null one throws NullPointerException.
	 */
	public static Node getInstance(String uuid, String pageUuid,
			String parentNodeUuid, int borderColor, int borderType,
			int branchColor, Boolean typeMainCenter,
			Boolean typeDefaultCenter, Float x, Float y, Float width,
			Float height, Float canvasDx, Float canvasDy, Float canvasScale,
			long updateTime, boolean removed) {
		Node t = new Node();
		t.setUuid(uuid);
		t.setPageUuid(pageUuid);
		t.setParentNodeUuid(parentNodeUuid);
		t.setBorderColor(borderColor);
		t.setBorderType(borderType);
		t.setBranchColor(branchColor);
		t.setTypeMainCenter(typeMainCenter);
		t.setTypeDefaultCenter(typeDefaultCenter);
		t.setX(x);
		t.setY(y);
		t.setWidth(width);
		t.setHeight(height);
		t.setCanvasDx(canvasDx);
		t.setCanvasDy(canvasDy);
		t.setCanvasScale(canvasScale);
		t.setUpdateTime(updateTime);
		t.setRemoved(removed);
		return t;
	}

	public static Node getInstance(String pageUuid) {
		Node t = Node.getInstance();
		t.setPageUuid(pageUuid);
		return t;
	}

	/**
	 * An ordinary child node of the given parent, at the default cell size, with neither center
	 * flag set.
	 */
	public static Node getInstanceAsDefault(String pageUuid,
			String parentNodeUuid) {
		Node t = Node.getInstance();
		t.setPageUuid(pageUuid);
		t.setParentNodeUuid(parentNodeUuid);
		t.setWidth(DEFAULT_CELL_WIDTH);
		t.setHeight(DEFAULT_CELL_HEIGHT);
		return t;
	}

	/**
	 * Sets typeDefaultCenter, which insert turns into nodeType 2, the value
	 * loadDefaultCenterNodeUuidList searches for.
	 */
	public static Node getInstanceAsDefaultCenter(String pageUuid) {
		Node t = Node.getInstance(pageUuid);
		t.setTypeDefaultCenter(true);
		t.setWidth(DEFAULT_CELL_WIDTH);
		t.setHeight(DEFAULT_CELL_HEIGHT);
		return t;
	}

	/**
	 * Sets typeMainCenter, which insert turns into nodeType 1, the value loadMainCenterNode
	 * searches for.
	 */
	public static Node getInstanceAsMainCenter(String pageUuid) {
		Node t = Node.getInstance(pageUuid);
		t.setTypeMainCenter(true);
		t.setWidth(MAIN_CENTER_CELL_WIDTH);
		t.setHeight(MAIN_CENTER_CELL_HEIGHT);
		return t;
	}

	/**
	 * The copy gets a new uuid from getInstance, so saving it inserts a new row. Border type,
	 * border width and the canvas offsets are not taken from the source and keep getInstance's
	 * defaults.
	 */
	public static Node createCopy(Node t) {
		Node d = Node.getInstance(t.getPageUuid());
		d.setParentNodeUuid(t.getParentNodeUuid());
		d.setX(t.getX());
		d.setY(t.getY());
		d.setWidth(t.getWidth());
		d.setHeight(t.getHeight());
		d.setTypeMainCenter(t.isTypeMainCenter());
		d.setTypeDefaultCenter(t.isTypeDefaultCenter());
		d.setBorderColor(t.getBorderColor());
		d.setBranchColor(t.getBranchColor());
		d.setCanvasScale(t.getCanvasScale());
		d.setUpdateTime(t.getUpdateTime());
		return d;
	}

	public final Node createCopy() {
		return Node.createCopy(this);
	}

	public static int getRowCount(XMainData xMainData) {
		return DataHelper.getNodesRowCount(xMainData);
	}

	public static int getRowCount(XMainData xMainData, Page page) {
		return DataHelper.getNodesRowCount(xMainData, page);
	}

	public static boolean exists(XMainData xMainData, Node t) {
		return DataHelper.nodesExists(xMainData, t);
	}

	/**
	 * Collects every descendant's uuid but not the root's own. Because the child query skips
	 * removed rows, a removed child and everything below it are left out.
	 */
	public static List<String> getAllChildrenUuid(XMainData xMainData, Node t) {
		final String rootUuid = t.getUuid();
		final List<String> targetUuidList = new ArrayList<String>();
		Node.getChildrenUuidRecur(xMainData, rootUuid, targetUuidList);
		return targetUuidList;
	}

	// 再帰的関数
	private static void getChildrenUuidRecur(XMainData xMainData,
			final String rootUuid, final List<String> targetUuidList) {
		// Depth first: each child is added before its own children. With root A whose children are
		// B and D, and B's child C, the list is [B, C, D], with siblings in cursor order. The walk
		// assumes the parent links contain no cycle.
		final List<String> childNodeUuidList = getChildNodeUuidList(
				xMainData, rootUuid, false);
		for (final String childNodeUuid : childNodeUuidList) {
			targetUuidList.add(childNodeUuid);
			getChildrenUuidRecur(xMainData, childNodeUuid, targetUuidList);
		}
	}

	public static List<String> getChildNodeUuidList(XMainData xMainData,
			Node t) {
		return getChildNodeUuidList(xMainData, t, false);
	}

	public static List<String> getChildNodeUuidList(XMainData xMainData,
			Node t, boolean includeRemoved) {
		return getChildNodeUuidList(xMainData, t.getUuid(), includeRemoved);
	}

	/**
	 * Returns an empty list when the provider call throws RemoteException, so callers cannot tell
	 * a failure from a node with no children.
	 */
	private static List<String> getChildNodeUuidList(XMainData xMainData,
			final String _n, final boolean includeRemoved) {

		final List<String> aList = new ArrayList<String>();

		final String[] PROJ = DataUtils.UUID_ARRAY;
		final String WHERE;
		{
			StringBuffer s = new StringBuffer();
			// Without includeRemoved this gives "parentNodeUuid=? and dataType=2 and removed=0";
			// the dataType filter keeps other record kinds stored with a parentNodeUuid out of the
			// result.
			s.append("parentNodeUuid=?").append(" and ");
			s.append("dataType").append("=").append("2");
			if (!includeRemoved) {
				s.append(" and ").append("removed").append("=0");
			}
			WHERE = s.toString();
		}
		final String[] QUERY_ARGS = DataUtils.createStringArray(_n);
		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			Cursor cursor = client.query(xMainData.getUri(), PROJ, WHERE,
					QUERY_ARGS, null);
			if (cursor.moveToFirst()) {
				do {
					aList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return aList;
	}

	public static List<String> getUuidList(XMainData xMainData) {
		return DataHelper.getNodesUuidList(xMainData);
	}

	public static List<String> getUuidList(XMainData xMainData, Page page) {
		return Node.getUuidList(xMainData, page, false);
	}

	public static List<String> getUuidList(XMainData xMainData, Page page,
			boolean includeRemoved) {
		return DataHelper.getNodesUuidList(xMainData, page, includeRemoved);
	}

	/**
	 * Loads every node one at a time and passes true as the second argument only for the last one.
	 * An empty list means the observer is never called, and a node whose row vanished or whose
	 * JSON failed arrives as null.
	 */
	public static void load(XMainData xMainData, NodeLoadObserver loadObserver) {
		final List<String> aList = Node.getUuidList(xMainData);
		final int aListSize = aList.size();
		for (int i = 0; i < aListSize; i++) {
			final String s = aList.get(i);
			final Node n = Node.load(xMainData, s);
			loadObserver.loaded(n, i == aListSize - 1);
		}
	}

	public static Node loadMainCenterNode(XMainData xMainData, Page page) {
		return Node.loadMainCenterNode(xMainData, page.getUuid());
	}

	public static Node loadMainCenterNode(XMainData xMainData, String pageUuid) {
		final String[] PROJ = DataUtils.JSON_ARRAY;
		final String WHERE;
		{
			StringBuffer s = new StringBuffer();
			s.append("xxxUuid").append("=?").append(" and ");
			// nodeType 1 is the value insert writes for a main-center node; removed rows are
			// excluded.
			s.append("nodeType").append("=").append("1").append(" and ");
			s.append("removed").append("=0");
			WHERE = s.toString();
		}
		final String[] QUERY_ARGS = DataUtils.createStringArray(pageUuid);

		Node n;
		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			Cursor cursor = client.query(xMainData.getUri(), PROJ, WHERE,
					QUERY_ARGS, null);
			// Only the first matching row is read. The result is null when no row matches, when
			// the JSON cannot be parsed, or on RemoteException.
			if (cursor.moveToFirst()) {
				Node xn;
				try {
					xn = NodeJson.loadFromJson(cursor.getString(0));
				} catch (Exception e) {
					xn = null;
				}
				n = xn;
			} else {
				n = null;
			}
			cursor.close();
		} catch (RemoteException e) {
			return null;
		}
		return n;
	}

	public static List<String> loadDefaultCenterNodeUuidList(XMainData xMainData, Page page) {
		return Node.loadDefaultCenterNodeUuidList(xMainData, page.getUuid());
	}

	// デフォルトセントラルノードのnode uuid list
	public static List<String> loadDefaultCenterNodeUuidList(XMainData xMainData,
			String pageUuid) {
		// Lists the uuids of the page's non-removed default-center nodes (nodeType 2), oldest
		// updateTime first, or an empty list on RemoteException.
		final List<String> nodeUuidList = new ArrayList<String>();
		final String[] PROJ = DataUtils.UUID_ARRAY;
		final String WHERE;
		{
			StringBuffer s = new StringBuffer();
			s.append("xxxUuid").append("=?").append(" and ");
			s.append("nodeType").append("=").append("2")
					.append(" and ");
			s.append("removed").append("=0");
			WHERE = s.toString();
		}
		final String[] QUERY_ARGS = DataUtils.createStringArray(pageUuid);

		final String SORT_ORDER = "updateTime" + " ASC";
		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			Cursor cursor = client.query(xMainData.getUri(), PROJ, WHERE,
					QUERY_ARGS, SORT_ORDER);
			if (cursor.moveToFirst()) {
				do {
					nodeUuidList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return nodeUuidList;
	}

	/**
	 * Matches on uuid alone, so removed nodes load as well. Returns null for a missing row,
	 * unparsable JSON or RemoteException.
	 */
	public static Node load(XMainData xMainData, String _n) {
		final String[] PROJ = DataUtils.JSON_ARRAY;
		final String SELECTION;
		{
			StringBuffer s = new StringBuffer();
			s.append("uuid").append("=?");
			SELECTION = s.toString();
		}
		final String[] QUERY_ARGS = DataUtils.createStringArray(_n);
		Node n;

		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			Cursor cursor = client.query(xMainData.getUri(), PROJ, SELECTION,
					QUERY_ARGS, null);
			if (cursor.moveToFirst()) {
				Node xn;
				try {
					xn = NodeJson.loadFromJson(cursor.getString(0));
				} catch (Exception e) {
					xn = null;
				}
				n = xn;
			} else {
				n = null;
			}
			cursor.close();
		} catch (RemoteException e) {
			return null;
		}
		return n;
	}

	/**
	 * Returns the parent's center point. The result is null when the parent uuid is null or the
	 * parent row cannot be loaded.
	 */
	public static PointF getParentNodeLocation(XMainData xMainData, Node n) {
		final String _n = n.getParentNodeUuid();
		if (_n != null) {
			final Node p = Node.load(xMainData, _n);
			if (p != null) {
				return new PointF(p.x, p.y);
			}
		}
		return null;
	}

	/**
	 * Here the method name says which value removed gets: makeRemovedTrue passes restore=false and
	 * makeRemovedFalse passes restore=true.
	 */
	static void makeRemovedTrue(XMainData xMainData, String[] targetUuidArray) {
		Node.makeRemovedFalseOrTrue(xMainData, targetUuidArray, false);
	}

	static void makeRemovedFalse(XMainData xMainData, String[] targetUuidArray) {
		Node.makeRemovedFalseOrTrue(xMainData, targetUuidArray, true);
	}

	public static void makeRemovedTrue(XMainData xMainData,
			List<String> targetUuidList) {
		Node.makeRemovedFalseOrTrue(xMainData,
				targetUuidList.toArray(new String[0]), false);
	}

	public static void makeRemovedFalse(XMainData xMainData,
			List<String> targetUuidList) {
		Node.makeRemovedFalseOrTrue(xMainData,
				targetUuidList.toArray(new String[0]), true);
	}

	/**
	 * restore true clears removed and false sets it. Every listed node gets the same timestamp.
	 * The node's strokes and groups are flipped with it, including ones already removed. Child nodes are not
	 * included, so callers must pass the whole subtree.
	 */
	private static void makeRemovedFalseOrTrue(XMainData xMainData,
			String[] targetUuidArray, boolean restore) {
		// An empty array returns before the clock is read, so nothing is written.
		if (targetUuidArray.length == 0) {
			return;
		}
		final long now = DataUtils.getNow();
		final int targetUuidArrayLength = targetUuidArray.length;
		for (int i = 0; i < targetUuidArrayLength; i++) {
			// Uuids whose row is missing or fails to load are skipped without touching their
			// strokes or groups.
			final Node node = Node.load(xMainData, targetUuidArray[i]);
			if (node == null) {
				continue;
			}
			node.setUpdateTime(now);
			if (restore) {
				// remove解除
				node.setRemoved(false);
			} else {
				// remove実行
				node.setRemoved(true);
			}
			// The row already exists, so save takes the update path and writes the new removed
			// flag and updateTime.
			node.save(xMainData);
			{
				// NODEに紐づくpenDataもremove false or trueにする
				final List<String> strokeUuidList = Stroke.getUuidList(
						xMainData, node, true);
				if (restore) {
					Stroke.makeRemovedFalse(xMainData, strokeUuidList);
				} else {
					Stroke.makeRemovedTrue(xMainData, strokeUuidList);
				}
				// NODEに紐づくgroupもremove false or trueにする
				final List<String> groupUuidList = Group.getUuidList(xMainData,
						node, true);

				if (restore) {
					Group.makeRemovedFalse(xMainData, groupUuidList);
				} else {
					Group.makeRemovedTrue(xMainData, groupUuidList);
				}
			}
		}
	}

	private static List<String> findNodeUuidList(XMainData xMainData,
			final String pageUuid) {
		return DataHelper.getNodesUuidList(xMainData, pageUuid, true);
	}

	/**
	 * Removes all of a page's node rows, removed ones included. CLOUD_DEPEND_TYPE keeps the rows
	 * but sets status 999 and a new updateTime; CLOUD_FREE_TYPE deletes them. For any type,
	 * strokes, groups and drawing cache entries are then removed forever for the uuids read up
	 * front.
	 */
	public static void makeRemovedForever(XMainData xMainData,
			final String pageUuid, RemovedForeverType type) {
		// Read before CLOUD_FREE_TYPE deletes the node rows, so their strokes and groups are found.
		final List<String> nodeUuidList = findNodeUuidList(xMainData, pageUuid);
		if (type == RemovedForeverType.CLOUD_DEPEND_TYPE) {
			final ContentValues cv = new ContentValues();
			cv.put("status", 999);
			final long now = DataUtils.getNow();
			cv.put("updateTime", now);
			final String[] query_args = DataUtils.createStringArray(pageUuid);
			try {
				ContentProviderClient client = DataUtils
						.getContentProviderClient(xMainData);
				client.update(xMainData.getUri(), cv,
						"xxxUuid" + "=? and " + "dataType" + "=2", query_args);
			} catch (RemoteException e) {
			}
		} else if (type == RemovedForeverType.CLOUD_FREE_TYPE) {
			// Deletes every dataType 2 row of the page in one call, whatever its removed value.
			final String[] query_args = DataUtils.createStringArray(pageUuid);
			try {
				ContentProviderClient client = DataUtils
						.getContentProviderClient(xMainData);
				client.delete(xMainData.getUri(), "xxxUuid" + "=? and "
						+ "dataType" + "=2", query_args);
			} catch (RemoteException e) {
			}
		}
		{
			// A separate list of the uuids read before the update or delete, handed to the stroke
			// and group removal.
			final List<String> targetNodeUuidList = new ArrayList<String>();

			for (final String uuid : nodeUuidList) {
				targetNodeUuidList.add(uuid);
			}

			{
				Stroke.makeRemovedForever(xMainData, targetNodeUuidList, type);
			}
			{
				Group.makeRemovedForever(xMainData, targetNodeUuidList, type);
			}
			{
				// Clears the drawing cache one key at a time through the single-uuid remove, which
				// first checks that the key exists.
				final MyDbHelper myDbHelper = MyDbHelper.getInstance(xMainData.getContext());
				for (final String uuid : targetNodeUuidList) {
					NodeDrawingCache.remove(myDbHelper, uuid);
				}
			}
		}
	}

	/**
	 * Updates the row if it exists and inserts it otherwise, so a node whose row is missing is
	 * written back as a new row.
	 */
	public final void save(XMainData xMainData) {
		if (DataHelper.nodesExists(xMainData, this, true)) {
			update(xMainData);
		} else {
			insert(xMainData);
		}
	}

	private void update(XMainData xMainData) {
		Node.update(xMainData, this);
	}

	/**
	 * Writes only json, updateTime, removed and parentNodeUuid. The status, xxxUuid, nodeType and
	 * dataType columns keep their values from insert, even if the page or center flags change
	 * later.
	 */
	private static void update(XMainData xMainData, Node t) {

		final ContentValues cv = createContentValues(t);

		final String[] query_args = DataUtils.createStringArray(t.getUuid());
		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			client.update(xMainData.getUri(), cv, "uuid" + "=?", query_args);
		} catch (RemoteException e) {

		}
	}

	private void insert(XMainData xMainData) {
		Node.insert(xMainData, this);
	}

	/**
	 * Adds the columns that are fixed at creation: status copied from the page's row, dataType 2,
	 * the page uuid as xxxUuid, nodeType from the center flags, and an empty parent group with
	 * inGroup 0.
	 */
	private static void insert(XMainData xMainData, Node t) {
		final ContentValues cv = Node.createContentValues(t);
		cv.put("status", findStatusValue(xMainData, t.pageUuid));
		cv.put("uuid", t.getUuid());
		cv.put("dataType", t.getDataType());
		cv.put("xxxUuid", t.pageUuid);
		// If both flags are set, the main-center flag wins and nodeType is 1.
		if (t.typeMainCenter) {
			cv.put("nodeType", 1);
		} else if (t.typeDefaultCenter) {
			cv.put("nodeType", 2);
		} else {
			cv.put("nodeType", 0);
		}
		cv.put("parentGroupUuid", "");
		cv.put("inGroup", 0);

		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			client.insert(xMainData.getUri(), cv);
		} catch (RemoteException e) {
		}
	}

	/**
	 * Holds the columns that both insert and update write.
	 */
	private static ContentValues createContentValues(Node t) {

		final ContentValues cv = new ContentValues();
		{
			// If JSON serialization throws, the json column is left out: an update keeps the old
			// JSON and an insert writes none.
			try {
				cv.put("json", NodeJson.toJson(t));
			} catch (Exception e) {
			}
		}
		cv.put("updateTime", t.updateTime);
		if (t.isRemoved()) {
			// true は 1
			cv.put("removed", 1);
		} else {
			// false is 0
			cv.put("removed", 0);
		}
		cv.put("parentNodeUuid", t.parentNodeUuid);
		return cv;
	}

	// status of the row whose uuid is the given page uuid
	private static int findStatusValue(XMainData xMainData, String pageUuid) {
		// The page row sits in the same table, so the node inherits the page's status; 0 is kept
		// when no row matches or the call throws RemoteException.
		final String[] PROJ = DataUtils.STATUS_ARRAY;
		final String SELECTION = "uuid" + "=?";
		final String[] QUERY_ARGS = DataUtils.createStringArray(pageUuid);

		int rv = 0; // non deleted;
		try {
			ContentProviderClient client = DataUtils
					.getContentProviderClient(xMainData);
			Cursor cursor = client.query(xMainData.getUri(), PROJ, SELECTION,
					QUERY_ARGS, null);
			if (cursor.moveToFirst()) {
				rv = cursor.getInt(0);
			}
			cursor.close();
		} catch (RemoteException e) {
		}
		return rv;
	}

	/**
	 * The dataType 2 filters in the queries above depend on this value.
	 */
	@Override
	public int getDataType() {
		return 2;
	}
}
