/*
 * Runs SQLite select queries on the pages, strokes, groups and nodes tables of MainData's readable
 * database, returning row counts, existence checks and uuid lists. Overloads without a flag pass
 * includingRemoved=false, so only rows with removed=0 are seen; true drops that filter. Each query
 * picks one of two SQL strings, runs rawQuery and closes the cursor before returning. Node-scoped
 * stroke and group queries also require inGroup=0, so items nested inside another group are left
 * out; page-scoped node queries filter on pageUuid. No state is kept between calls.
 */
package com.galvivel.app.mbpro.old.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.app.mbpro.db.MainData;

import java.util.ArrayList;
import java.util.List;

/**
 * クエリを実行するために必要なヘルパークラス
 */
public class DataHelper {
    /**
     * Counts pages with removed=0 across the whole table; pass true to the next overload to count
     * soft-removed pages as well.
     */
    public static long getPagesRowCount(final MainData data){
        return getPagesRowCount(data,false);
    }
    public static long getPagesRowCount(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getRowCount(dao, "pages", includingRemoved);
    }

    public static long getStrokesRowCount(final MainData data){
        return getStrokesRowCount(data,false);
    }
    public static long getStrokesRowCount(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getRowCount(dao, "strokes", includingRemoved);
    }

    /**
     * Counts only the node's strokes with inGroup=0, so strokes inside a group are not in this
     * number; it equals the size of getStrokesUuidList(data, node) for the same flag.
     */
    public static long getStrokesRowCount(final MainData data, final Node node){
        return getStrokesRowCount(data, node, false);
    }
    public static long getStrokesRowCount(final MainData data, final Node node, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getRowCount(dao, "strokes", node.getUuid(), includingRemoved);
    }

    public static long getGroupsRowCount(final MainData data){
        return getGroupsRowCount(data,false);
    }
    public static long getGroupsRowCount(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getRowCount(dao, "groups", includingRemoved);
    }

    /**
     * Counts the node's top-level groups only, matching the list that Group.loadGroupList and
     * Group.load with an observer walk through.
     */
    public static long getGroupsRowCount(final MainData data, final Node node){
        return getGroupsRowCount(data, node, false);
    }
    public static long getGroupsRowCount(final MainData data, final Node node, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getRowCount(dao, "groups", node.getUuid(), includingRemoved);
    }

    /**
     * Shared by the node-scoped stroke and group counts. tableName is concatenated into the SQL,
     * so callers pass only fixed literal table names, while xxxUuid is bound as a parameter.
     * Example: a node with three top-level strokes, one of them removed, plus two strokes inside a
     * group gives 2 with includingRemoved=false and 3 with true.
     */
    private static long getRowCount(final SQLiteDatabase dao,
                                    final String tableName,
                                    final String xxxUuid,
                                    final boolean includingRemoved){
        final String sql1 = "select count(*) from " + tableName
                + " where inGroup=0 and xxxUuid=?";

        final String sql2 = "select count(*) from " + tableName
                + " where inGroup=0 and xxxUuid=?"
                + " and removed=0";

        final String sql = includingRemoved ? sql1:sql2;

        // String.valueOf turns a null uuid into the text "null", so a null is bound as that string
        // rather than as a null argument.
        final Cursor cursor = dao.rawQuery(sql, new String[]{String.valueOf(xxxUuid)});
        long count = 0;
        // count(*) always yields one row, so the zero default only applies if the cursor comes
        // back empty.
        if(cursor.moveToFirst()){
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }


    public static long getNodesRowCount(final MainData data){
        return getNodesRowCount(data, false);
    }

    public static long getNodesRowCount(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getRowCount(dao, "nodes", includingRemoved);
    }
    public static long getNodesRowCount(final MainData data, final Page page){
        return getNodesRowCount(data, page, false);
    }
    /**
     * Node counts per page filter on pageUuid alone; unlike the stroke and group counts there is
     * no inGroup condition.
     */
    public static long getNodesRowCount(final MainData data, final Page page, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();

        final String sql1 = "select count(*) from nodes"
                + " where pageUuid=?";
        final String sql2 = "select count(*) from nodes"
                + " where pageUuid=?"
                + " and removed=0";

        final String sql = includingRemoved ? sql1:sql2;
        final Cursor cursor = dao.rawQuery(sql, new String[]{String.valueOf(page.getUuid())});
        long count = 0;
        if(cursor.moveToFirst()){
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Whole-table count for the unscoped overloads; with includingRemoved=false it counts every
     * row with removed=0 regardless of owner, so strokes and groups nested in groups are included
     * here.
     */
    private static long getRowCount(final SQLiteDatabase dao,
                                    final String tableName,
                                    final boolean includingRemoved){
        final String sql1 = "select count(*) from " + tableName;
        final String sql2 = "select count(*) from " + tableName
                + " where removed=0";
        final String sql = includingRemoved ? sql1:sql2;
        final Cursor cursor = dao.rawQuery(sql, null);
        long count = 0;
        if(cursor.moveToFirst()){
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    public static boolean pagesExists(final MainData data, final String uuid){
        return pagesExists(data, uuid, false);
    }

    public static boolean pagesExists(final MainData data,
                                      final String uuid,
                                      final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return exists(dao, "pages", uuid, includingRemoved);
    }

    public static boolean pagesExists(final MainData data, final Page page){
        return pagesExists(data, page, false);
    }
    /**
     * Delegates to the uuid form so both page overloads share one query.
     */
    public static boolean pagesExists(final MainData data, final Page page, final boolean includingRemoved){
        return pagesExists(data, page.getUuid(), includingRemoved);
    }
    public static boolean strokesExists(final MainData data, final Stroke stroke){
        return strokesExists(data, stroke, false);
    }
    public static boolean strokesExists(final MainData data, final Stroke stroke, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return exists(dao, "strokes", stroke.getUuid(), includingRemoved);
    }

    public static boolean groupsExists(final MainData data, final Group group){
        return groupsExists(data, group, false);
    }
    public static boolean groupsExists(final MainData data, final Group group, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return exists(dao, "groups", group.getUuid(), includingRemoved);
    }

    public static boolean nodesExists(final MainData data, final Node node){
        return nodesExists(data, node, false);
    }
    public static boolean nodesExists(final MainData data, final Node node, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return exists(dao, "nodes", node.getUuid(), includingRemoved);
    }

    /**
     * Looks a row up by uuid. With includingRemoved=true a soft-removed row still counts, which
     * Group.save relies on to update rather than insert a group marked removed. Example: a groups
     * row with removed=1 gives false by default and true with the flag set.
     */
    private static boolean exists(final SQLiteDatabase dao,
                                  final String tableName,
                                  final String uuid,
                                  final boolean includingRemoved) {

        final String sql1 = "select count(*) from " + tableName
                + " where uuid=?";
        final String sql2 = "select count(*) from " + tableName
                + " where removed=0"
                + " and uuid=?";

        final String sql = includingRemoved ? sql1 : sql2;

        final Cursor cursor = dao.rawQuery(sql, new String[]{String.valueOf(uuid)});
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        // Any count above zero is true, so duplicate uuids still read as one existing row.
        return count > 0;
    }

    public static List<String> getPagesUuidList(final MainData data){
        return getPagesUuidList(data,false);
    }
    public static List<String> getPagesUuidList(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getUuidList(dao, "pages", includingRemoved);
    }

    public static List<String> getStrokesUuidList(final MainData data){
        return getStrokesUuidList(data, false);
    }
    public static List<String> getStrokesUuidList(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getUuidList(dao, "strokes", includingRemoved);
    }

    public static List<String> getGroupsUuidList(final MainData data){
        return getGroupsUuidList(data, false);
    }
    public static List<String> getGroupsUuidList(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getUuidList(dao, "groups", includingRemoved);
    }

    public static List<String> getNodesUuidList(final MainData data){
        return getNodesUuidList(data, false);
    }
    public static List<String> getNodesUuidList(final MainData data, final boolean includingRemoved){
        final SQLiteDatabase dao = data.getReadableDatabase();
        return getUuidList(dao, "nodes", includingRemoved);
    }
    /**
     * Returns the uuid column of each row in tableName, optionally skipping removed rows. There is
     * no ORDER BY, so the order is whatever SQLite yields, and an empty table gives an empty list,
     * never null.
     */
    private static List<String> getUuidList(final SQLiteDatabase dao,
                                            final String tableName,
                                            final boolean includingRemoved) {
        final List<String> list = new ArrayList<>();

        final String sql1 = "select uuid from " + tableName ;
        final String sql2 = "select uuid from " + tableName + " where removed=0";

        final String sql = includingRemoved ? sql1:sql2;

        final Cursor c = dao.rawQuery(sql, null);

        boolean valid = false;

        // The loop reads the first row when moveToFirst succeeds and stops once moveToNext reports
        // no further row; the initial false on valid is overwritten before it is tested.
        for(valid = c.moveToFirst();valid; valid = c.moveToNext() ){
            final String uuid = c.getString(0);
            list.add(uuid);
        }
        c.close();

        return list;
    }

    public static List<String> getNodesUuidList(final MainData data, final Page page){
        return getNodesUuidList(data, page, false);
    }

    public static List<String> getNodesUuidList(final MainData data,
                                                final Page page,
                                                final boolean includingRemoved) {
        return getNodesUuidList(data, page.getUuid(), includingRemoved);
    }
    /**
     * Lists node uuids for a page using the same conditions as the page-scoped node count, so the
     * list size equals that count for the same flag.
     */
    public static List<String> getNodesUuidList(final MainData data,
                                                final String pageUuid,
                                                final boolean includingRemoved) {
        final SQLiteDatabase dao = data.getReadableDatabase();
        final List<String> list = new ArrayList<>();

        final String sql1 = "select uuid from nodes where pageUuid=?";

        final String sql2 = "select uuid from nodes where pageUuid=?"
                + " and removed=0";

        final String sql = includingRemoved ? sql1:sql2;

        final Cursor c = dao.rawQuery(sql, new String[]{String.valueOf(pageUuid)});

        boolean valid = false;

        for(valid = c.moveToFirst();valid; valid = c.moveToNext() ){
            final String uuid = c.getString(0);
            list.add(uuid);
        }
        c.close();
        return list;
    }

    public static List<String> getStrokesUuidList(final MainData data, final Node node){
        return getStrokesUuidList(data,node,false);
    }

    public static List<String> getStrokesUuidList(final MainData data,
                                                  final Node node,
                                                  final boolean includingRemoved) {
        return getStrokesUuidList(data, node.getUuid(), includingRemoved);
    }

    /**
     * Returns strokes directly under the node (inGroup=0 and matching xxxUuid); the conditions
     * mirror the node-scoped stroke count, so both agree for the same flag.
     */
    public static List<String> getStrokesUuidList(final MainData data,
                                                  final String nodeUuid,
                                                  final boolean includingRemoved) {
        final SQLiteDatabase dao = data.getReadableDatabase();
        final List<String> list = new ArrayList<>();

        final String sql1 = "select uuid from strokes"
                + " where inGroup=0"
                + " and xxxUuid=?";

        final String sql2 = "select uuid from strokes"
                + " where inGroup=0"
                + " and xxxUuid=?"
                + " and removed=0";

        final String sql = includingRemoved ? sql1:sql2;

        final Cursor c = dao.rawQuery(sql, new String[]{String.valueOf(nodeUuid)});

        boolean valid = false;

        for(valid = c.moveToFirst();valid; valid = c.moveToNext() ){
            final String uuid = c.getString(0);
            list.add(uuid);
        }
        c.close();
        return list;
    }

    public static List<String> getGroupsUuidList(final MainData data, final Node node){
        return getGroupsUuidList(data, node, false);
    }
    public static List<String> getGroupsUuidList(final MainData data,
                                                 final Node node,
                                                 final boolean includingRemoved) {
        return getGroupsUuidList(data, node.getUuid(), includingRemoved);
    }
    /**
     * Group.getUuidList goes through here, so Group.load with an observer and loadGroupList see
     * only top-level groups; nested groups are reached through Group.getGroupUuidListInGroup.
     */
    public static List<String> getGroupsUuidList(final MainData data,
                                                 final String nodeUuid,
                                                 final boolean includingRemoved) {
        final SQLiteDatabase dao = data.getReadableDatabase();
        final List<String> list = new ArrayList<>();

        final String sql1 = "select uuid from groups"
                + " where inGroup=0"
                + " and xxxUuid=?";

        final String sql2 = "select uuid from groups"
                + " where inGroup=0"
                + " and xxxUuid=?"
                + " and removed=0";

        final String sql = includingRemoved ? sql1:sql2;

        final Cursor c = dao.rawQuery(sql, new String[]{String.valueOf(nodeUuid)});

        boolean valid = false;

        for(valid = c.moveToFirst();valid; valid = c.moveToNext() ){
            final String uuid = c.getString(0);
            list.add(uuid);
        }
        c.close();
        return list;
    }
}
