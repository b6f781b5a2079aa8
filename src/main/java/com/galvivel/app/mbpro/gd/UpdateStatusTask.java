/*
 * Copies a page's status onto stored rows through the local file content provider. run first
 * updates the page's own row, then the matching stroke and group rows for each uuid that
 * Node.getUuidList returns for the page. Each update goes through the content resolver when it is
 * non-null, else through the provider client.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.RemoteException;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

public class UpdateStatusTask implements Runnable {

    /**
     * The status is captured here, so run writes the value the page held at construction.
     */
    public UpdateStatusTask(ContentResolver cr, XMainData mainData, Page page) {
        this.cr = cr;
        this.mainData = mainData;
        this.page = page;
        this.uri = LocalFileProvider.getContentUri();
        this.client = null;
        this.values = new ContentValues();
        this.values.put("status", page.getStatus());
    }

    private final ContentResolver cr;
    private final ContentProviderClient client;
    private final Uri uri;
    private final XMainData mainData;
    private final Page page;
    private final ContentValues values;

    @Override
    public final void run() {
        step1();
        step2();
    }

    /**
     * Matches rows with dataType 2 and the page's uuid, which is bound as a selection argument
     * rather than placed in the SQL text.
     */
    private void step1() {
        final String DATA_TYPE = "dataType";
        // update page
        StringBuffer where = new StringBuffer();
        where.append(DATA_TYPE).append("=").append(2);
        where.append(" and ");
        where.append("xxxUuid").append("=?");
        String selection = where.toString();
        String[] selectionArgs = { page.getUuid() };
        if (null != cr) {
            cr.update(uri, values, selection, selectionArgs);
        } else if (null != client) {
            try {
                client.update(uri, values, selection, selectionArgs);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Each uuid costs two updates, dataType 0 then 1, so n uuids make 2n provider calls; an empty
     * list leaves only the page row updated.
     */
    private void step2() {
        final String[] uuidList = Node.getUuidList(mainData, page).toArray(new String[0]);
        for (String str : uuidList) {
            procStroke(str);
            procGroup(str);
        }
    }

    private void procStroke(String xxxUuid) {
        procXxx(xxxUuid, 0);
    }

    private void procGroup(String xxxUuid) {
        procXxx(xxxUuid, 1);
    }

    /**
     * type becomes the dataType filter, giving for example dataType=0 and xxxUuid=? for strokes.
     */
    private void procXxx(String xxxUuid, int type) {
        // update stroke or group.
        StringBuffer where = new StringBuffer();
        where.append("dataType").append("=").append(type);
        where.append(" and ");
        where.append("xxxUuid").append("=?");
        String selection = where.toString();
        String[] selectionArgs = { xxxUuid };
        if (null != cr) {
            cr.update(uri, values, selection, selectionArgs);
        } else if (null != client) {
            try {
                client.update(uri, values, selection, selectionArgs);
            } catch (RemoteException e) {
            }
        }
    }
}
