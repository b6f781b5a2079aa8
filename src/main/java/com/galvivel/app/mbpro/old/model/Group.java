/*
 * Models a box of strokes and nested groups stored by center (x, y), width and height, and maps it
 * to rows of the groups table. Instances come from getInstance, which can size the box from the
 * bounds of given strokes and groups, or from load, which reads a row by uuid; save stamps
 * updateTime and then updates or inserts. Color and move operations walk member strokes and
 * non-removed child groups (inGroup=1, parentGroupUuid equal to this uuid) recursively. Static
 * helpers flip the removed flag on many rows at once and delegate counts and uuid lists to
 * DataHelper.
 */
package com.galvivel.app.mbpro.old.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.utils.PointUtils;
import com.galvivel.app.mbpro.old.utils.PointUtilsGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Group extends StrokeOrGroup {

    private int priority;
    /**
     * x and y are the center of the box, not a corner: getBounds subtracts and adds half the size
     * around them.
     */
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * Reused by every getBounds call, so each call overwrites the rectangle a previous call
     * returned.
     */
    private final RectF boundsRect = new RectF();

    public static void makeRemovedForever(final MainData data, final List<String> uuidList) {
        makeRemovedForever(data, uuidList, "groups");
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public float getX() {
        return x;
    }

    public void setX(final float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(final float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(final float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(final float height) {
        this.height = height;
    }

    /**
     * Example: x=10, y=20, width=4, height=6 gives left 8, top 17, right 12, bottom 23. The
     * returned RectF is the shared field, so a caller that keeps it must copy it before the next
     * call.
     */
    public final RectF getBounds() {
        final float w2 = this.width / 2;
        final float h2 = this.height / 2;
        final float centerX = x;
        final float centerY= y;

        boundsRect.set(
                centerX - w2,
                centerY - h2,
                centerX + w2,
                centerY + h2);
        return boundsRect;
    }

    /**
     * Every new group gets a fresh random uuid and xxxUuid "0" until a caller sets the owner; load
     * also starts here and then replaces the uuid with the stored one.
     */
    public static Group getInstance() {
        final Group i = new Group();
        i.setUuid(createUuid());
        i.setXxxUuid("0");
        return i;
    }

    public static Group getInstance(final Node node, final List<Stroke> strokes, final List<Group> groups){
        return getInstance(node.getUuid(), strokes, groups);
    }
    /**
     * Builds the box enclosing all given strokes and groups: each edge comes from the strokes'
     * bounds via PointUtils, then is widened with the groups' bounds via PointUtilsGo, using min
     * for left and top and max for right and bottom. Example: strokes spanning 0..10 horizontally
     * and groups spanning -5..8 give left -5, right 10, width 15 and center x 2.5.
     */
    public static Group getInstance(final String xxxUuid, final List<Stroke> strokes, final List<Group> groups){

        Float left = null;
        Float top = null;
        Float right = null;
        Float bottom = null;

        if(strokes.size()>0){
            left = calcLeft(strokes);
            top = calcTop(strokes);
            right = calcRight(strokes);
            bottom = calcBottom(strokes);
        }
        if(groups.size()>0){
            if(left == null){
                left = calcLeft4G(groups);
            } else {
                left = Math.min(left, calcLeft4G(groups));
            }
            if(top == null){
                top = calcTop4G(groups);
            } else {
                top = Math.min(top, calcTop4G(groups));
            }
            if(right == null){
                right = calcRight4G(groups);
            } else {
                right = Math.max(right , calcRight4G(groups));
            }
            if(bottom == null){
                bottom = calcBottom4G(groups);
            } else {
                bottom = Math.max(bottom , calcBottom4G(groups));
            }
        }

        // Converting edges to center and size here means getBounds on the result gives back the
        // same edges.
        final float width = right - left;
        final float height = bottom - top;
        final float x = left + width / 2;
        final float y = top + height / 2;
        return getInstance(xxxUuid, x, y, width, height);
    }
    private static Group getInstance(final String xxxUuid,
                                     final float x, final float y,
                                     final float width, final float height){
        final Group i = getInstance();
        i.setXxxUuid(xxxUuid);
        i.setX(x);
        i.setY(y);
        i.setWidth(width);
        i.setHeight(height);
        return i;
    }

    private static float calcLeft(final List<Stroke> list) {
        final float v = PointUtils.getLeft(list);
        return v;
    }
    private static float calcTop(final List<Stroke> list) {
        final float v = PointUtils.getTop(list);
        return v;
    }
    private static float calcRight(final List<Stroke> list) {
        final float v = PointUtils.getRight(list);
        return v;
    }
    private static float calcBottom(final List<Stroke> list) {
        final float v = PointUtils.getBottom(list);
        return v;
    }

    private static float calcLeft4G(final List<Group> list) {
        final float v = PointUtilsGo.getLeft(list);
        return v;
    }
    private static float calcTop4G(final List<Group> list) {
        final float v = PointUtilsGo.getTop(list);
        return v;
    }
    private static float calcRight4G(final List<Group> list) {
        final float v = PointUtilsGo.getRight(list);
        return v;
    }
    private static float calcBottom4G(final List<Group> list) {
        final float v = PointUtilsGo.getBottom(list);
        return v;
    }

    /**
     * The copy gets a new uuid from getInstance, so saving it adds a row rather than overwriting
     * src; priority and removed are not copied and keep their defaults.
     */
    public static Group createCopy(final Group src) {
        final Group g = getInstance();
        g.setXxxUuid(src.getXxxUuid());
        g.setX(src.getX());
        g.setY(src.getY());
        g.setWidth(src.getWidth());
        g.setHeight(src.getHeight());
        g.setInGroup(src.isInGroup());
        g.setParentGroupUuid(src.getParentGroupUuid());
        g.setUpdateTime(src.getUpdateTime());
        return g;
    }
    public final Group createCopy() {
        return createCopy(this);
    }




    /**
     * Applies one color to each stroke from Stroke.getStrokeUuidListInGroup and recurses into
     * non-removed child groups, so members at any depth change; the group's own row is not saved
     * here.
     */
    public final void updateColor(final MainData data, final int color) {
        final List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(data, this);
        for (final String strokeUuid : strokeUuidList) {
            final Stroke stroke = Stroke.load(data, strokeUuid);
            stroke.updateColor(data, color);
        }
        final List<String> groupUuidList = getGroupUuidListInGroup(data, this);
        for (final String groupUuid : groupUuidList) {
            final Group group = Group.load(data, groupUuid);
            group.updateColor(data, color);
        }
    }
    /**
     * Only strokes whose uuid has an entry in the map are recolored; the same map is handed down
     * to child groups, so one map can cover strokes at any depth.
     */
    public final void updateColor(final MainData data, final Map<String, Integer> strokeUuidMap) {
        final List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(data, this);
        for (final String strokeUuid : strokeUuidList) {
            final Stroke stroke = Stroke.load(data, strokeUuid);
            final Integer color = strokeUuidMap.get(stroke.getUuid());
            if (color != null) {
                stroke.updateColor(data, color);
            }
        }

        final List<String> groupUuidList = getGroupUuidListInGroup(data, this);
        for (final String groupUuid : groupUuidList) {
            final Group group = Group.load(data, groupUuid);
            group.updateColor(data, strokeUuidMap);
        }
    }
    /**
     * Children are shifted and saved first, then this group's center moves by the same offset and
     * is saved, with width and height unchanged. Example: diffX=5, diffY=-2 moves center (10,20)
     * to (15,18).
     */
    public final void updateLocationWithDiff(final MainData data, final float diffX, final float diffY) {
        final List<String> strokeUuidList = Stroke.getStrokeUuidListInGroup(data, this);
        for (final String strokeUuid : strokeUuidList) {
            final Stroke stroke = Stroke.load(data, strokeUuid);
            stroke.updateLocationWithDiff(data, diffX, diffY);
        }
        final List<String> groupUuidList = getGroupUuidListInGroup(data, this);
        for (final String groupUuid : groupUuidList) {
            final Group group = Group.load(data, groupUuid);
            group.updateLocationWithDiff(data, diffX, diffY);
        }
        x += diffX;
        y += diffY;
        save(data);
    }





    /**
     * Sets removed=1 for the listed uuids, since the false argument selects that branch;
     * makeRemovedFalse passes true and sets removed=0.
     */
    public static void makeRemovedTrue(final MainData data, final List<String> uuidList){
        makeRemovedFalseOrTrue(data, uuidList, false);
    }

    public static void makeRemovedFalse(final MainData data, final List<String> uuidList){
        makeRemovedFalseOrTrue(data, uuidList, true);
    }

    private static void makeRemovedFalseOrTrue(final MainData data,
                                               final List<String> uuidList, final boolean b){

        // An empty list returns at once, because the statement would otherwise end at "where" with
        // no condition.
        if(uuidList.size()==0)return;

        final StringBuffer buffer = new StringBuffer();
        buffer.append("update ").append("groups");
        if(b == true){
            buffer.append(" set removed=0 where");
        } else {
            buffer.append(" set removed=1 where");
        }

        final int size = uuidList.size();
        for(int i=0;i<size;i++){
            final String uuid = uuidList.get(i);
            // Each uuid is quoted and escaped by sqlEscapeString and joined with or, so two ids
            // give update groups set removed=1 where uuid='a' or uuid='b' (with extra spaces), run
            // as one execSQL.
            buffer.append(" uuid=").append(DatabaseUtils.sqlEscapeString(String.valueOf(uuid))).append(" ");
            if(i<size-1){
                buffer.append(" or ");
            }
        }

        final SQLiteDatabase database = data.getWritableDatabase();
        database.execSQL(buffer.toString());
    }


    public static long getRowCount(final MainData data){
        return DataHelper.getGroupsRowCount(data);
    }

    public static long getRowCount(final MainData data, final Node node){
        return DataHelper.getGroupsRowCount(data, node);
    }

    public static boolean exists(final MainData data, final Group group){
        return DataHelper.groupsExists(data, group);
    }

    public static List<String> getUuidList(final MainData data,
                                           final Node node) {
        return DataHelper.getGroupsUuidList(data, node);
    }

    /**
     * Loads each top-level group of the node and hands it to the observer with last=true only for
     * the final one; an empty list makes no observer call at all.
     */
    public static void load(final MainData data,
                            final GroupLoadObserver observer,
                            final Node node){
        final List<String> uuidList = getUuidList(data, node);
        final int size = uuidList.size();
        for (int i = 0; i < size; i++) {
            final String uuid = uuidList.get(i);

            final boolean last = (i == size - 1);
            final Group group = load(data, uuid);

            observer.loaded(group, last);
        }
    }

    public static List<Group> loadGroupList(final MainData data, final Node node){
        final List<Group> groupList = new ArrayList<Group>();
        final List<String> uuidList = getUuidList(data, node);
        final int size = uuidList.size();
        for(int i=0;i<size;i++){
            final String uuid = uuidList.get(i);
            final Group group = load(data, uuid);
            groupList.add(group);
        }
        return groupList;
    }

    /**
     * Returns null when no row has the uuid. Fields are read by position in the select list, so
     * the SQL column order and the getter indexes must change together; removed rows are not
     * filtered, so they load too.
     */
    public static Group load(final MainData data, final String uuid){
        final String sql = "select xxxUuid,x,y,width,height,inGroup,parentGroupUuid,updateTime,removed,priority from groups"
                + " where uuid=?";
        final SQLiteDatabase dao = data.getReadableDatabase();
        final Cursor c = dao.rawQuery(sql, new String[]{String.valueOf(uuid)});
        Group i = null;
        if(c.moveToFirst()){
            i = getInstance();
            i.setUuid(uuid);
            i.setXxxUuid(c.getString(0));
            i.setX(c.getFloat(1));
            i.setY(c.getFloat(2));
            i.setWidth(c.getFloat(3));
            i.setHeight(c.getFloat(4));

            if(c.getInt(5)==0){
                i.setInGroup(false);
            } else {
                i.setInGroup(true);
            }
            i.setParentGroupUuid(c.getString(6));
            i.setUpdateTime(c.getLong(7));

            if(c.getInt(8)==0){
                i.setRemoved(false);
            } else {
                i.setRemoved(true);
            }
            i.setPriority(c.getInt(9));
        }
        c.close();
        return i;
    }


    /**
     * Lists direct children only: rows with inGroup=1, removed=0 and parentGroupUuid equal to this
     * group's uuid; a null group gives an empty list. Deeper levels are reached by the recursion
     * in updateColor and updateLocationWithDiff.
     */
    public static List<String> getGroupUuidListInGroup(final MainData data, final Group group) {
        final List<String> list = new ArrayList<>();

        if(group==null)return list;

        final String sql = "select uuid from groups"
                + " where removed=0"
                + " and inGroup=1"
                + " and parentGroupUuid=?";

        final SQLiteDatabase dao = data.getReadableDatabase();
        final Cursor c = dao.rawQuery(sql, new String[]{String.valueOf(group.getUuid())});

        boolean valid = false;

        for(valid = c.moveToFirst();valid; valid = c.moveToNext() ){
            final String uuid = c.getString(0);
            list.add(uuid);
        }
        c.close();
        return list;
    }

    /**
     * updateTime is set before the write so both paths store the new time. The existence check
     * includes removed rows, so a group marked removed is updated in place rather than inserted
     * again under the same uuid.
     */
    public final void save(final MainData data) {
        setUpdateTime(getNow());
        if(DataHelper.groupsExists(data, this, true)){
            update(data);
        } else {
            insert(data);
        }
    }

    private void update(final MainData data) {
        update(data, this);
    }

    private static void update(final MainData data, final Group group){
        final ContentValues values = createContentValues(group);
        final String where = "uuid=?";
        final SQLiteDatabase dao = data.getWritableDatabase();
        dao.update("groups", values, where, new String[]{String.valueOf(group.getUuid())});
    }

    private void insert(final MainData data) {
        insert(data, this);
    }

    /**
     * Only insert writes uuid and dataType; update leaves both columns as stored. insertOrThrow
     * raises an SQLException if the row cannot be inserted.
     */
    private static void insert(final MainData data, final Group group){
        final ContentValues values = createContentValues(group);
        values.put("uuid", group.getUuid());
        values.put("dataType", group.getDataType());

        final SQLiteDatabase dao = data.getWritableDatabase();
        dao.insertOrThrow("groups", null, values);
    }

    /**
     * Booleans are stored as 0 or 1, matching the comparisons with 0 in load and in DataHelper's
     * queries.
     */
    private static ContentValues createContentValues(final Group group) {
        final ContentValues values = new ContentValues();
        values.put("xxxUuid", group.getXxxUuid());
        values.put("x", group.x);
        values.put("y", group.y);
        values.put("width", group.width);
        values.put("height", group.height);

        if(group.isInGroup()==false){
            values.put("inGroup", 0);
        } else {
            values.put("inGroup", 1);
        }

        values.put("parentGroupUuid", group.getParentGroupUuid());

        values.put("updateTime", group.getUpdateTime());

        if(group.isRemoved()==false){
            values.put("removed", 0);
        } else {
            values.put("removed", 1);
        }

        values.put("priority", group.priority);
        return values;
    }

    /**
     * Written to the dataType column only when the row is first inserted.
     */
    @Override
    public final int getDataType() {
        return 1;
    }
}
