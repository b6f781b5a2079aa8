package com.galvivel.app.mbpro.export;

import android.content.Context;

class ExportUtils {

    /**
     * Must match the authority the FileProvider is declared under, or getUriForFile fails.
     */
    static String getNameForFileProvider(final Context context){
        // authority of the app's FileProvider
        return context.getPackageName() + ".fileProvider";
    }

}
