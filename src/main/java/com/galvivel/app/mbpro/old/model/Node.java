/*
 * Represents one cell of a page as a row of the nodes table: its position and size, colours,
 * border, canvas offset and scale, and parent and page links by uuid. Static methods run SQL
 * against MainData's database to count, list, load and mark nodes, and save chooses between update
 * and insert after checking whether the uuid already exists. The removed column encodes three
 * states (0 present, 1 removed, 9 removed forever), and both reading and writing use that
 * encoding. Border type and the collapsed flag share one integer held in a lazily created
 * NodeCollapsedCalcHelper, where the collapsed state is bit 0x80.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.model.INodeConstants;

import java.util.ArrayList;
import java.util.List;

public class Node extends Data implements INodeConstants {

    /** height of this node. */
    private float height;
    /** x-coordinate of this node. */
    private float x;
    /** y-coordinate of this node. */
    private float y;
    /** width of this node. */
    private float width;
    /**
     * Reused by every getBounds call, so each call overwrites the rectangle returned earlier.
     */
    private final RectF boundsRect = new RectF();
    private int branchColor;
    private int borderColor;
    private float borderWidth;

    private float canvasDx;
    private float canvasDy;
    private float canvasScale;

    private boolean typeMainCenter;
    private boolean typeDefaultCenter;
    private boolean removedForever;

    /**
     * Set to 0 by getInstance and otherwise only taken from the database row in load; update
     * stores a freshly counted value instead of this field.
     */
    private int _childrenCount;
    private long updateTime;

    private String pageUuid;
    private String parentNodeUuid;

    /**
     * Created on first use and holds the border type with the collapsed bit packed into it.
     */
    private NodeCollapsedCalcHelper _nodeCollapsedCalcHelper;

    public Node() {
    }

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

    public boolean isRemovedForever() {
        return removedForever;
    }

    public void setRemovedForever(boolean removedForever) {
        this.removedForever = removedForever;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Replaces the whole stored value, including the collapsed bit 0x80, so setting a type after
     * setCollapsed(true) clears the collapse unless the bit is included.
     */
    public final void setBorderType(int borderType) {
        getNodeCollapsedCalcHelper().setBorderType(borderType);
    }

    public final int getBorderType() {
        return getNodeCollapsedCalcHelper().getBorderType();
    }

    /**
     * Lazy creation means getBorderType and isCollapsed return 0 and false on a node whose border
     * type was never set.
     */
    private NodeCollapsedCalcHelper getNodeCollapsedCalcHelper() {
        if (_nodeCollapsedCalcHelper == null) {
            _nodeCollapsedCalcHelper = new NodeCollapsedCalcHelper();
        }
        return _nodeCollapsedCalcHelper;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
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

    public final boolean isCollapsed() {
        return getNodeCollapsedCalcHelper().isCollapsed();
    }

    public final void setCollapsed(boolean value) {
        getNodeCollapsedCalcHelper().setCollapsed(value);
    }

    public final int getChildrenCount() {
        return _childrenCount;
    }

    private void setChildrenCount(int value) {
        _childrenCount = value;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Computes left, top, right and bottom from position and size. For example, x=10, y=20,
     * width=100 and height=40 give (10, 20, 110, 60).
     */
    public RectF getBounds() {
        boundsRect.set(getX(), getY(),
                getX() + getWidth(), getY() + getHeight());
        return boundsRect;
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

    public void setTypeMainCenter(boolean mainCenter) {
        typeMainCenter = mainCenter;
    }

    /**
     * create new node instance.
     */
    public static Node getInstance() {
        // Gives a fresh uuid, no parent ("0"), gray border and branch, border type and width 0,
        // zero canvas offset, scale 1.45 and the current time. The page uuid stays null and the
        // width and height stay 0.
        Node node = new Node();
        node.setUuid(createUuid());
        node.setParentNodeUuid("0"); // `0' means this node has no parent.
        node.setBorderColor(Color.GRAY);
        node.setBranchColor(Color.GRAY);
        node.setBorderType(0);
        node.setBorderWidth(0);
        node.setCanvasDx(0);
        node.setCanvasDy(0);
        node.setCanvasScale(1.45f);
        node.setChildrenCount(0);
        node.setUpdateTime(getNow());
        return node;
    }

    public static Node getInstance(String pageUuid) {
        Node node = getInstance();
        node.setPageUuid(pageUuid);
        return node;
    }

    /**
     * A child node with the default cell size, attached under the given parent uuid.
     */
    public static Node getInstanceAsDefault(String pageUuid, String parentNodeUuid) {
        Node node = getInstance();
        node.setPageUuid(pageUuid);
        node.setParentNodeUuid(parentNodeUuid);
        node.setWidth(Node.DEFAULT_CELL_WIDTH);
        node.setHeight(Node.DEFAULT_CELL_HEIGHT);
        return node;
    }

    /**
     * A root node (parent "0") flagged as a default center, with the default cell size.
     */
    public static Node getInstanceAsDefaultCenter(String pageUuid) {
        Node node = getInstance(pageUuid);
        node.setTypeDefaultCenter(true);
        node.setWidth(Node.DEFAULT_CELL_WIDTH);
        node.setHeight(Node.DEFAULT_CELL_HEIGHT);
        return node;
    }

    /**
     * A root node flagged as the main center, using the larger main-center cell size.
     */
    public static Node getInstanceAsMainCenter(String pageUuid) {
        Node node = getInstance(pageUuid);
        node.setTypeMainCenter(true);
        node.setWidth(Node.MAIN_CENTER_CELL_WIDTH);
        node.setHeight(Node.MAIN_CENTER_CELL_HEIGHT);
        return node;
    }

    /**
     * The copy gets a new uuid from getInstance, so saving it inserts a new row rather than
     * overwriting the source. Border type, border width, canvas offsets, removed flags and
     * children count are not copied and keep getInstance's defaults.
     */
    public static Node createCopy(Node from) {
        Node to = getInstance(from.pageUuid);
        to.setParentNodeUuid(from.getParentNodeUuid());
        to.setX(from.getX());
        to.setY(from.getY());
        to.setWidth(from.getWidth());
        to.setHeight(from.getHeight());
        to.setTypeMainCenter(from.isTypeMainCenter());
        to.setTypeDefaultCenter(from.isTypeDefaultCenter());
        to.setBorderColor(from.getBorderColor());
        to.setBranchColor(from.getBranchColor());
        to.setCanvasScale(from.getCanvasScale());
        to.setUpdateTime(from.getUpdateTime());
        return to;
    }

    public final Node createCopy() {
        return createCopy(this);
    }

    public static long getRowCount(MainData data) {
        return DataHelper.getNodesRowCount(data);
    }

    public static long getRowCount(MainData data, final Page page) {
        return DataHelper.getNodesRowCount(data, page);
    }

    public static boolean exists(final MainData data, final Node obj) {
        return DataHelper.nodesExists(data, obj);
    }

    /**
     * Collects every descendant uuid depth-first, with each child listed before its own subtree,
     * and the root itself is excluded. For example, if A has children B and C and B has child D,
     * the result is B, D, C, with siblings in the order the query returns them. Only non-removed
     * children are followed, so a removed node's subtree is not visited.
     */
    public static List<String> getAllChildrenUuid(final MainData data, final Node node) {
        SQLiteDatabase db = data.getReadableDatabase();
        String rootNodeUuid = node.getUuid();
        ArrayList<String> list = new ArrayList<String>();
        getChildrenUuidRecur(db, rootNodeUuid, list);
        return list;
    }
    
    private static void getChildrenUuidRecur(final SQLiteDatabase db,
            final String rootNodeUuid, final List<String> list) {
        
        List<String> l = getChildrenUuid(db, rootNodeUuid);
        
        for(String s : l) {
            list.add(s);
            getChildrenUuidRecur(db, s, list);
        }        
    }

    /**
     *
     * @param data
     * @param parentNode
     * @return uuids of the direct children that are not removed.
     */
    public static List<String> getChildrenUuid(final MainData data,
            final Node parentNode) {
        SQLiteDatabase db = data.getReadableDatabase();
        return getChildrenUuid(db, parentNode.getUuid());
    }

    private static List<String> getChildrenUuid(final SQLiteDatabase db,
            final String parentNodeUuid) {
        // Only rows with removed=0 match, so nodes marked removed (1) or removed forever (9) are
        // never returned as children.
        String sql = "select uuid from nodes where removed=0"
                + " and parentNodeUuid=?";
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(parentNodeUuid) });
        List<String> list = new ArrayList<String>();
        for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    /**
     *
     * @param data
     * @param parentNode
     * @return Children count.
     */
    private static int __getChildrenCount(final MainData data, final Node parentNode) {
        SQLiteDatabase db = data.getReadableDatabase();
        return __getChildrenCount(db, parentNode.getUuid());
    }

    /**
     *
     * @param db
     * @param parentNodeUuid
     * @return Children count.
     */
    private static int __getChildrenCount(final SQLiteDatabase db, final String parentNodeUuid) {
        // Counts direct, non-removed children only; the long count is narrowed to int.
        long r = 0;
        String sql = "select count(*) from nodes where removed=0"
                + " and parentNodeUuid=?";
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(parentNodeUuid) });
        if (c.moveToFirst()) {
            r = c.getLong(0);
        }
        c.close();
        return (int) r;
    }

    /**
     * Returns null when no row has the uuid, and "0" when the node is a root.
     */
    public static String getParentNodeUUid(final MainData data, final Node node) {
        String parentUuid = null;
        String sql = "select parentNodeUuid from nodes where uuid=?";
        SQLiteDatabase db = data.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(node.getUuid()) });
        if (cursor.moveToFirst()) {
            parentUuid = cursor.getString(0);
        }
        cursor.close();
        return parentUuid;
    }

    public static List<String> getUuidList(final MainData data, final Page page) {
        return DataHelper.getNodesUuidList(data, page);
    }

    /**
     * Loads nodes one by one in list order, with a separate query for each uuid. isLast is true
     * only for the final one, and an empty list produces no callback.
     */
    public static void load(final MainData data, final NodeLoadObserver observer,
            final Page page) {
        List<String> nodeUuidList = getUuidList(data, page);
        
        int i = 0;
        int size = nodeUuidList.size();
        for (String uuid : nodeUuidList) {
            boolean isLast = i + 1 == size;
            observer.loaded(load(data, uuid), isLast);
            i++;
        }
    }

    public static List<Node> loadNodeList(final MainData data, final Page page) {
        List<Node> list = new ArrayList<Node>();
        List<String> nodeUuidList = getUuidList(data, page);
        for (String uuid : nodeUuidList) {
            Node node = load(data, uuid);
            list.add(node);
        }
        return list;
    }

    /**
     * Takes the first matching row if several non-removed main centers exist on the page; returns
     * null when there is none.
     */
    public static Node loadMainCenterNode(final MainData data, final Page page) {
        String pageUuid = page.getUuid();
        String nodeUuid = null;
        String sql = "select uuid from nodes where "
                + "pageUuid=? "
                + "and typeMainCenter=1 and removed=0";
        SQLiteDatabase db = data.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pageUuid) });

        if (cursor.moveToFirst()) {
            nodeUuid = cursor.getString(0);
        }
        cursor.close();

        Node result = null;
        if (nodeUuid != null) {
            result = load(data, nodeUuid);
        }
        return result;
    }
    
    /**
     * Returns every non-removed default-center uuid of the page, or an empty list if there are
     * none.
     */
    public static List<String> loadDefaultCenterNodeUuidList(final MainData data, final Page page) {
    	String pageUuid = page.getUuid();
        List<String> nodeUuidList = new ArrayList<String>();
        String sql = "select uuid from nodes where "
                + "pageUuid=? "
                + "and typeDefaultCenter=1 and removed=0";
        SQLiteDatabase db = data.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pageUuid) });

        if (cursor.moveToFirst()) {
            do {
                nodeUuidList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return nodeUuidList;
    }

    /**
     *
     *
     * @param data
     * @param uuid
     * @return the node, or null if no row has the uuid.
     */
    public static Node load(final MainData data, final String uuid) {
        // The column order here must match the positional reads below, which advance i one column
        // at a time.
        String sql = "select pageUuid,parentNodeUuid,x,y,"
                + "width,height,typeMainCenter,typeDefaultCenter,"
                + "borderColor,borderType,borderWidth,branchColor,"
                + "canvasDx,canvasDy,canvasScale,childrenCount,updateTime,removed"
                + " from nodes where uuid=?";
        Node node = null;
        SQLiteDatabase db = data.getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(uuid) });
        if (c.moveToFirst()) {
            int i = 0;
            // getInstance generates a uuid and default values, but the uuid and every stored
            // column are overwritten from the row.
            node = Node.getInstance();
            node.setUuid(uuid);
            node.setPageUuid(c.getString(i++));
            node.setParentNodeUuid(c.getString(i++));
            node.setX(c.getFloat(i++));
            node.setY(c.getFloat(i++));
            node.setWidth(c.getFloat(i++));
            node.setHeight(c.getFloat(i++));
            {
                boolean b;
                if (c.getInt(i) == 0) {
                    b = false;
                } else {
                    b = true;
                }
                node.setTypeMainCenter(b);
                i++;
            }
            {
                boolean b;
                if (c.getInt(i) == 0) {
                    b = false;
                } else {
                    b = true;
                }
                node.setTypeDefaultCenter(b);
                i++;
            }
            node.setBorderColor(c.getInt(i++));
            node.setBorderType(c.getInt(i++));
            node.setBorderWidth(c.getFloat(i++));
            node.setBranchColor(c.getInt(i++));
            node.setCanvasDx(c.getFloat(i++));
            node.setCanvasDy(c.getFloat(i++));
            node.setCanvasScale(c.getFloat(i++));
            node.setChildrenCount(c.getInt(i++));
            node.setUpdateTime(c.getLong(i++));
            {
                // Uses the same decoding as pages: 0 is present, non-zero is removed, and 9 is
                // also removed forever.
                boolean b, bf;
                if (c.getInt(i) == 0) {
                    b = false;
                } else {
                    b = true;
                }
                node.setRemoved(b);
                if (c.getInt(i) == 9) {
                    bf = true;
                } else {
                    bf = false;
                }
                node.setRemovedForever(bf);
                ++i;
            }
        }
        c.close();
        return node;
    }
    
    /**
     *
     * @param data
     * @param child
     * @return location of the parent node, or null if the child has no parent.
     */
    public static PointF getParentNodeLocation(final MainData data, final Node child) {
        // Two queries are used: the first finds the parent uuid of the child's row, and the second
        // reads the parent's coordinates.
        String parentNodeUuid = null;
        {
            String sql = "select parentNodeUuid from nodes where "
                    + "uuid=?";
            SQLiteDatabase db = data.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(child.getUuid()) });

            if (cursor.moveToFirst()) {
                parentNodeUuid = cursor.getString(0);
            }
            cursor.close();
        }

        // A missing child row (null) or the root marker "0" yields null.
        if (parentNodeUuid == null || parentNodeUuid.equals("0")) {
            return null;
        }

        PointF location = null;
        {
            String sql = "select x,y from nodes where "
                    + "uuid=?"
                    + " and removed=0";
            SQLiteDatabase db = data.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[] { parentNodeUuid });
            // The point is created before the row is checked, so a parent row that is missing or
            // removed gives (0, 0) instead of null.
            location = new PointF();
            if (cursor.moveToFirst()) {
                location.set(cursor.getFloat(0), cursor.getFloat(1));
            }
            cursor.close();
        }

        return location;
    }

    /**
     * Sets removed=1 on the listed rows; the false flag selects that value in
     * makeRemovedFalseOrTrue.
     */
    public static void makeRemovedTrue(final MainData data,
            final List<String> nodeUuidList) {
        makeRemovedFalseOrTrue(data, nodeUuidList, false);
    }

    /**
     * Sets removed=0 on the listed rows, which also clears a removed-forever 9.
     */
    public static void makeRemovedFalse(final MainData data,
            final List<String> nodeUuidList) {
        makeRemovedFalseOrTrue(data, nodeUuidList, true);
    }

    /**
     * When f is true the rows are restored (removed=0); when f is false they are marked removed=1.
     */
    private static void makeRemovedFalseOrTrue(final MainData data,
            final List<String> nodeUuidList, final boolean f) {
        // An empty list returns early, so the statement never ends with a bare "where".
        if (nodeUuidList.size() == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append("nodes");
        if (f) {
            sb.append(" set removed=0 where");
        } else {
            sb.append(" set removed=1 where");
        }
        int i = 0;
        int size = nodeUuidList.size();
        for (String uuid : nodeUuidList) {
            // Each uuid is escaped as an SQL string literal and the conditions are joined with
            // "or". For example, uuids a and b give "update nodes set removed=1 where uuid='a' or
            // uuid='b'" (with extra spaces).
            sb.append(" uuid=").append(DatabaseUtils.sqlEscapeString(String.valueOf(uuid))).append(" ");
            if (i < size - 1) {
                sb.append(" or ");
            }
            ++i;
        }
        SQLiteDatabase db = data.getWritableDatabase();
        db.execSQL(sb.toString());
    }
    
    private static List<String> findNodeUuidList(final MainData data,
    		final String pageUuid) {    
        List<String> nodeUuidList = new ArrayList<String>();
        String sql = "select uuid from nodes where "
                + "pageUuid=?";
        SQLiteDatabase db = data.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pageUuid) });

        if (cursor.moveToFirst()) {
            do {
                nodeUuidList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return nodeUuidList;    	
    }
    
    /**
     * mark all nodes of the pages, and their strokes and groups,
     * as removed forever.
     * 
     * @param data
     * @param pageUuidList
     */
    public static void makeRemovedForever(final MainData data, 
    		final List<String> pageUuidList) {
        // Gathers the uuids of every node on the listed pages, removed ones included because
        // findNodeUuidList has no removed filter. It hands that list to Stroke and Group, then
        // sets removed=9 on all nodes of those pages in a single statement built with the same
        // escaped "or" chain as above.
        if (pageUuidList.size() == 0) {
            return;
        }
        
        List<String> nodeUuidList = new ArrayList<String>();
        
        for(String uuid : pageUuidList) {
        	for(String nodeUuid : findNodeUuidList(data, uuid)) {
        		nodeUuidList.add(nodeUuid);
        	}
        }
        
        Stroke.makeRemovedForever(data, nodeUuidList);
        Group.makeRemovedForever(data, nodeUuidList);       
        
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append("nodes");
        sb.append(" set removed=" + 9 + " where");
        int i = 0;
        int size = pageUuidList.size();
        for (String uuid : pageUuidList) {
            sb.append(" ")
                    .append("pageUuid")
                    .append("=")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(uuid)))
                    .append(" ");
            if (i < size - 1) {
                sb.append(" or ");
            }
            ++i;
        }
        SQLiteDatabase db = data.getWritableDatabase();
        db.execSQL(sb.toString());
    }

    /**
     * save node. If this instance has already been created in database,
     * then the instance will be updated. Otherwise, the instance will be
     * inserted to database.
     *
     *
     * @param data
     */
    public final void save(final MainData data) {
        // updateTime is stamped before the write, so the stored row always carries the save time
        // rather than the load time.
        setUpdateTime(getNow());
        if (DataHelper.nodesExists(data, this, true)) {
            this.update(data);
        } else {
            this.insert(data);
        }
    }

    private void update(final MainData data) {
        update(data, this);
    }

    private static void update(final MainData data, final Node node) {
        ContentValues values = createContentValues(node);
        // Replaces the childrenCount put by createContentValues with a count of non-removed
        // children taken from the database at save time.
        values.put("childrenCount", __getChildrenCount(data, node));
        StringBuilder sb = new StringBuilder();
        sb.append("uuid").append("=?");
        data.getWritableDatabase().update("nodes", values,
                sb.toString(), new String[] { String.valueOf(node.getUuid()) });
    }

    private void insert(final MainData data) {
        insert(data, this);
    }

    private static void insert(final MainData data, final Node node) {
        ContentValues values = createContentValues(node);
        // uuid and dataType are written only on insert; update matches the row by uuid and leaves
        // these two columns unchanged.
        values.put("uuid", node.getUuid());
        values.put("dataType", node.getDataType());
        values.put("childrenCount", 0);
        data.getWritableDatabase().
                insertOrThrow("nodes", null, values);
    }

    /**
     * Builds the columns shared by insert and update; uuid is left out and is added by the
     * callers. The removed state is encoded as 0 when not removed, 9 when removed forever, and 1
     * otherwise. A node flagged removed forever but not removed is stored as 0.
     */
    private static ContentValues createContentValues(final Node node) {
        ContentValues values = new ContentValues();
        values.put("pageUuid", node.pageUuid);
        values.put("parentNodeUuid", node.parentNodeUuid);
        values.put("x", node.x);
        values.put("y", node.y);
        values.put("width", node.width);
        values.put("height", node.height);
        if (node.typeMainCenter == false) {
            values.put("typeMainCenter", 0);
        } else {
            values.put("typeMainCenter", 1);
        }
        if (node.typeDefaultCenter == false) {
            values.put("typeDefaultCenter", 0);
        } else {
            values.put("typeDefaultCenter", 1);
        }
        values.put("borderColor", node.getBorderColor());
        values.put("borderType", node.getBorderType());
        values.put("borderWidth", node.getBorderWidth());
        values.put("branchColor", node.branchColor);
        values.put("canvasDx", node.canvasDx);
        values.put("canvasDy", node.canvasDy);
        values.put("canvasScale", node.canvasScale);
        values.put("childrenCount", node.getChildrenCount());
        values.put("updateTime", node.updateTime);
        if (node.isRemoved() == false) {
            values.put("removed", 0);
        } else {
            if(node.isRemovedForever() == true) {
                values.put("removed", 9);
            } else {
                values.put("removed", 1);
            }            
        }
        return values;
    }

    /**
     * Stored in the dataType column when the node is inserted.
     */
    @Override
    public int getDataType() {
        return 2;
    }
}
