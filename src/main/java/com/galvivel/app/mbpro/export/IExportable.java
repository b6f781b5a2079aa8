/*
 * Gives the export closures the chosen media type plus the context, content resolver and activity
 * start they need to hand a file on.
 */
package com.galvivel.app.mbpro.export;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

/**
 * Activity Interface
 */
public interface IExportable{
    ExportMediaType getExportMediaType();
    void setExportMediaType(ExportMediaType t);

    Context getApplicationContext();
    ContentResolver getContentResolver();
    void startActivity(Intent intent);
}
