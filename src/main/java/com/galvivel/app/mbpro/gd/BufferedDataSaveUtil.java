/*
 * Stages incoming sync records in a local buffer table and later replays them through
 * MyDataSaveUtil. After initialize empties the buffer, each save adds at most one row per uuid,
 * recording its data type and whether it is an insert or an update. finalize passes every row to a
 * fresh MyDataSaveUtil, data types 0 to 3, inserts before updates, while advancing the progress
 * manager. It then finds main center nodes reached by buffered strokes and groups through the
 * local file table, and issues an update on each such node's page unless that page was itself
 * buffered. One instance is shared process-wide.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.provider.LocalFileBufferProvider;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.gd.MyDataSaveUtil.AddGoogleDriveInfoClosure;
import com.galvivel.app.mbpro.gd.MyDataSaveUtil.GoogleDriveFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BufferedDataSaveUtil implements IDataSaveUtil {

    private static String _ID = "_id";

    private final XMainData xMainData;
    private final AddGoogleDriveInfoClosure cl;

    /**
     * The first call's arguments create the only instance; later calls return it and ignore their
     * arguments, so a different resolver or closure passed later has no effect.
     */
    static synchronized BufferedDataSaveUtil getInstance(
            final Context context,
            final ContentProviderClient provider,
            final ContentResolver cr,
            final XMainData xMainData,
            final AddGoogleDriveInfoClosure cl){

        if (instance==null) {
            instance = new BufferedDataSaveUtil(context, provider, cr, xMainData, cl);
        }
        return instance;
    }

    private final Context mContext;
    private final ContentResolver mCr;
    private final ContentProviderClient mProvider;


    private static BufferedDataSaveUtil instance = null;

    private BufferedDataSaveUtil(
            final Context context,
            final ContentProviderClient provider,
            final ContentResolver cr,
            final XMainData xMainData,
            final AddGoogleDriveInfoClosure cl){
        mContext = context;
        mProvider = provider;
        mCr = cr;
        this.xMainData = xMainData;
        this.cl = cl;
    }

    /**
     * A new MyDataSaveUtil is built for each buffered row, sharing this instance's provider,
     * resolver, data and closure.
     */
    private MyDataSaveUtil createDataSaveUtil(final GoogleDriveFile file){
        return new MyDataSaveUtil(
                mProvider,
                mCr,
                xMainData,
                cl);
    }

    /**
     * Local file table, the source for node, page and nodeType lookups; it is queried through
     * mProvider rather than mCr.
     */
    private static Uri URI = LocalFileProvider.getContentUri();

    @Override
    public final void initialize(){
        // clear buffer
        initBuffer();
    }

    @Override
    public final void save(
            final String uuid,
            final long updateTime,
            final int dataType,
            final String json,
            final GoogleDriveFile googleDriveFile,
            final SaveType saveType){
        // write in buffer
        insertDataIntoBuffer(uuid, updateTime, dataType, json, googleDriveFile, saveType);
    }

    @Override
    public final void finalize(
            final ProgressManager progressManager,
            final FinalizeFinishListener finalizeFinishListener){

        // Only the remaining progress range is split, e.g. max 100 and current 30 give 70 and a
        // unit of round(7.0) = 7; four transferData calls use 8 units and the extra countUp one
        // more, 63 of the 70.
        final int maxCount = progressManager.getMaxCountValue()-progressManager.getCurrentCountValue();
        // each process work 10 percent(1/10)
        final int unit = Math.round(maxCount/10.0f);

        // An empty buffer skips all work and progress, but finish is still called.
        if (getRowCount()>0) {
            transferData("dataType=0", progressManager, unit);
            transferData("dataType=1", progressManager, unit);
            transferData("dataType=2", progressManager, unit);
            transferData("dataType=3", progressManager, unit);
            progressManager.countUp(unit);

            // Caches node uuids already found to be main center nodes, so strokes and groups
            // sharing a node query nodeType only once.
            final MyHashSet cache = new MyHashSet(1000);
            final List<String> nodeUuidList = getNodeUuidList(cache);
            for(final String nodeUuid : nodeUuidList){
                final String pageUuid = findPageUuid(nodeUuid);
                // Pages that are themselves in the buffer are skipped, as is a lookup that finds
                // no page and returns null.
                if (pageUuid != null && !exists(pageUuid)){
                    updatePage(pageUuid);
                }
            }
        }
        finalizeFinishListener.finish();

    }

    private void transferData(
            final String filter,
            final ProgressManager progressManager,
            final int unit) {
            // Progress moves before each half, so one data type advances two units even when no
            // rows match the filter.
            progressManager.countUp(unit);
            transferDataWhenInsertSaveType(filter);
            progressManager.countUp(unit);
            transferDataWhenUpdateSaveType(filter);
    }

    private int getRowCount(){
        final String[] projection = { _ID };
        // Counts every buffered row, whatever its data type or save type.
        final Cursor cursor = mCr.query(BUFFER_URI, projection, null, null, null);
        final int ret = cursor.getCount();
        cursor.close();
        return ret;
    }

    /**
     * Sets uuid to its current value on the page row with that uuid, so no column changes but
     * PagesProvider receives an update call for that page.
     */
    private void updatePage(final String uuid){
        final ContentValues values = new ContentValues();
        values.put("uuid", uuid);

        final String selection = "uuid=?";
        final String[] selectionArgs = {uuid};

        mCr.update(
                PagesProvider.CONTENT_URI,
                values,
                selection,
                selectionArgs);
    }

    private interface MyCallbacker{
        public void call(String uuid);
    }

    /**
     * Strokes (dataType 0) are walked before groups (1); the HashSet drops duplicates, so a node
     * reached from many items appears once, in no defined order.
     */
    private List<String> getNodeUuidList(final MyHashSet cache){
        final Set<String> hashSet = new HashSet<>();
        getStrokeUuidList(
                new MyCallbacker() {

                    @Override
                    public void call(String strokeUuid) {
                        final String nodeUuid = findNodeUuid(strokeUuid);
                        if (isMainCenterNode(nodeUuid, cache)) {
                            hashSet.add(nodeUuid);
                        }
                    }
                });
        getGroupUuidList(
                new MyCallbacker() {

                        @Override
                        public void call(String groupUuid) {
                            final String nodeUuid = findNodeUuid(groupUuid);
                            if (isMainCenterNode(nodeUuid, cache)) {
                                hashSet.add(nodeUuid);
                            }
                        }
                });
        return new ArrayList<>(hashSet);
    }

    /**
     * Returns the xxxUuid column of the local row with this uuid; null when no row matches or the
     * provider call raises RemoteException. finalize applies it to a node uuid.
     */
    private String findPageUuid(final String uuid){
        String ret = null;
        final String[] projection = {
                "xxxUuid"
        };
        final String selection = "uuid"
                + "=?";
        final String[] selectionArgs = {uuid};
        Cursor cursor;
        try {
            cursor = mProvider.query(
                URI,
                projection,
                selection,
                selectionArgs,
                null);

            if (cursor.moveToFirst()) {
                    ret = cursor.getString(0);
            }
            cursor.close();
        } catch (RemoteException e) {
        }


        return ret;
    }

    /**
     * Same lookup applied to a stroke or group uuid; a null result is treated by isMainCenterNode
     * as not a main center node.
     */
    private String findNodeUuid(final String strokeUuid){
        String ret = null;
        final String[] projection = {
                "xxxUuid"
        };
        final String selection = "uuid"
                + "=?";
        final String[] selectionArgs = {strokeUuid};
        Cursor cursor;
        try {
            cursor = mProvider.query(
                URI,
                projection,
                selection,
                selectionArgs,
                null);

            if (cursor.moveToFirst()) {
                ret = cursor.getString(0);
            }
            cursor.close();
        } catch (RemoteException e) {
        }


        return ret;
    }

    private void getStrokeUuidList(MyCallbacker cb){
        // dataType 0: stroke
        getXxxUuidList(0, cb);
    }

    private void getGroupUuidList(MyCallbacker cb){
        // dataType 1: group
        getXxxUuidList(1, cb);
    }

    /**
     * Feeds every buffered uuid of the given dataType to cb; an exception from a callback ends the
     * walk without notice, and the finally block closes the cursor in every case.
     */
    private void getXxxUuidList(final int dataType, final MyCallbacker cb){
        final String[] projection = { "uuid" };

        final String selection = "dataType=" + dataType;

        final Cursor cursor = mCr.query(BUFFER_URI, projection, selection, null, null);

        try {
            if (cursor.moveToFirst()) {

                do {
                    final String uuid = cursor.getString(0);
                    cb.call(uuid);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * True only when the local row exists and its nodeType is 1; a null uuid, a missing row or any
     * exception gives false.
     */
    private boolean isMainCenterNode(final String nodeUuid){
        if (nodeUuid==null){
            return false;
        }

        boolean retValue = false;
        final String[] projection = {
                "nodeType"
        };
        final String selection = "uuid"
                + "=?";
        final String[] selectionArgs = {nodeUuid};

        Cursor cursor;
        try {
            cursor = mProvider.query(
                URI,
                projection,
                selection,
                selectionArgs,
                null);

            if (cursor.moveToFirst()) {
                final int nodeType = cursor.getInt(0);
                // nodeType 1: main center node
                if (nodeType==1) {
                    retValue = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        return retValue;

    }


    /**
     * Only positive answers are cached, so a node that is not a main center node is queried again
     * each time it is reached.
     */
    private boolean isMainCenterNode(final String nodeUuid, final MyHashSet cache){
        if (cache.contains(nodeUuid)){
            return true;
        }
        final boolean ret = isMainCenterNode(nodeUuid);
        if (ret) {
            cache.add(nodeUuid);
        }
        return ret;
    }


    /**
     * Looks in the buffer table, not the local file table; any query failure counts as absent.
     */
    private boolean exists(final String uuid){
        boolean ret = false;
        try {
            final String[] projection = { _ID };
            final String selection = "uuid=?";
            final String[] selectionArgs = {uuid};
            final Cursor cursor = mCr.query(BUFFER_URI, projection, selection, selectionArgs, null);
            final boolean found = cursor.moveToFirst();
            ret = found;
            cursor.close();
        } catch (Exception e) {

            ret = false;
        }
        return ret;
    }

    /**
     * Bounded cache: add clears everything once size exceeds limit, so with limit 1000 it holds at
     * most 1001 entries and the 1002nd add starts from empty.
     */
    private static class MyHashSet {
        private final HashSet<String> hashSet = new HashSet<>();
        private final int limit;

        MyHashSet(final int limit){
            this.limit = limit;
        }

        public void add(final String uuid){
            if (hashSet.size()>limit){
                hashSet.clear();
            }
            hashSet.add(uuid);
        }

        public boolean contains(final String uuid){
            return hashSet.contains(uuid);
        }
    }


    private void transferDataWhenInsertSaveType(String filter) {

        final String[] projection = {
                "uuid",
                "updateTime",
                "dataType",
                "json",
                "googleDriveFileId",
                "googleDriveModificationDate"
        };

        // The filter is a fixed clause from finalize, e.g. "dataType=2 and saveType=0"; rows
        // buffered as inserts are replayed as INSERT_WHEN_NEWDATA.
        String selection = filter+" and saveType=0";

        Cursor cursor;
        cursor = mCr.query(BUFFER_URI, projection, selection, null, null);

        if (cursor.moveToFirst()) {

            do {
                final String uuid              = cursor.getString(0);
                final long updateTime          = cursor.getLong(1);
                final int dataType             = cursor.getInt(2);
                final String json              = cursor.getString(3);
                final String googleDriveFileId = cursor.getString(4);
                final long googleDriveModificationDate = cursor.getLong(5);
                final GoogleDriveFile f = new GoogleDriveFile(googleDriveFileId, googleDriveModificationDate);

                createDataSaveUtil(f)
                .save(
                    uuid,
                    updateTime,
                    dataType,
                    json,
                    new GoogleDriveFile(googleDriveFileId, googleDriveModificationDate),
                    SaveType.INSERT_WHEN_NEWDATA
                    );

            } while (cursor.moveToNext());

        }

        cursor.close();
    }

    private void transferDataWhenUpdateSaveType(String filter) {

        final String[] projection = {
                "uuid",
                "updateTime",
                "dataType",
                "json",
                "googleDriveFileId",
                "googleDriveModificationDate"
        };

        // Mirrors the insert pass for rows stored with saveType 1, which are replayed as
        // UPDATE_WHEN_MERGE.
        String selection = filter+" and saveType=1";

        Cursor cursor;
        cursor = mCr.query(BUFFER_URI, projection, selection, null, null);

        if (cursor.moveToFirst()) {

            do {
                final String uuid              = cursor.getString(0);
                final long updateTime          = cursor.getLong(1);
                final int dataType             = cursor.getInt(2);
                final String json              = cursor.getString(3);
                final String googleDriveFileId = cursor.getString(4);
                final long googleDriveModificationDate = cursor.getLong(5);
                final GoogleDriveFile f = new GoogleDriveFile(googleDriveFileId, googleDriveModificationDate);

                createDataSaveUtil(f).save(
                    uuid,
                    updateTime,
                    dataType,
                    json,
                    new GoogleDriveFile(googleDriveFileId, googleDriveModificationDate),
                    SaveType.UPDATE_WHEN_MERGE
                    );

            } while (cursor.moveToNext());

        }

        cursor.close();

    }

    /**
     * Staging table: save writes here and finalize reads from here; as a static field it is set
     * when the class initialises, before any instance method runs.
     */
    private static Uri BUFFER_URI = LocalFileBufferProvider.getContentUri();

    private void initBuffer(){
        // A null selection deletes every buffered row.
        mCr.delete(BUFFER_URI, null, null);
    }

    private void insertDataIntoBuffer(
            final String uuid,
            final long updateTime,
            final int dataType,
            final String json,
            final GoogleDriveFile googleDriveFile,
            final SaveType saveType){

            // The first write per uuid wins; a later save of the same uuid, even with newer data
            // or another save type, is dropped.
            if (exists(uuid)) {
                return;
            }

            // A SaveType other than the two below leaves saveType unset, so that row matches
            // neither transfer pass in finalize.
            final ContentValues values = new ContentValues();
                values.put("uuid", uuid);
                values.put("updateTime", updateTime);
                values.put("dataType", dataType);
                values.put("json", json);
                // googleDriveFile must be non-null here, since its getters are called directly.
                values.put("googleDriveFileId", googleDriveFile.getFileId());
                values.put("googleDriveModificationDate", googleDriveFile.getModificationDate());
                // saveType 0: insert, 1: update
                if (saveType==SaveType.INSERT_WHEN_NEWDATA) {
                    values.put("saveType", 0);
                } else if (saveType==SaveType.UPDATE_WHEN_MERGE) {
                    values.put("saveType", 1);
                }
            // Insert failures are caught and ignored, so a row that could not be buffered is
            // skipped without notice.
            try {
                mCr.insert(BUFFER_URI, values);
            } catch(Exception e){

            }
    }

}
