/*
 * Decides whether a stored record is older than a given timestamp by reading its update time from
 * the local file content provider through the client passed in.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

/**
 * detect updates here!
 * 
 */
class UpdateManager {
    private static Uri URI = LocalFileProvider.getContentUri();
    private final ContentProviderClient mProvider;

    UpdateManager(ContentProviderClient provider) {
        mProvider = provider;
    }

    /**
     * Returns false when no row matches the uuid or the query throws RemoteException. Example: a
     * stored value of 1000 with updatedOn 1500 gives true, and equal values give false.
     */
    final boolean haveToUpdate(String uuid, long updatedOn, int kind) {
        boolean result = false;
        try {
            final String COLUMN_NAME_UPDATE_TIME = "updateTime";
            Cursor cursor = mProvider.query(URI, new String[] { COLUMN_NAME_UPDATE_TIME }, "uuid=?",
                    new String[] { uuid }, null);
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0) < updatedOn;
            }
            cursor.close();
        } catch (RemoteException e) {
        }
        return result;
    }
}
