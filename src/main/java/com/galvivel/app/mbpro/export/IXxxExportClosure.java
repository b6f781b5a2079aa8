/*
 * Export step: call performs the export while reporting progress, and onPostExecute handles the
 * outcome afterwards.
 */
package com.galvivel.app.mbpro.export;

import com.galvivel.app.mbpro.io.IProgressObserver;

/**
 * Interface for Export
 */
public interface IXxxExportClosure {
    void call(IProgressObserver monitorProgress);
    void onPostExecute();
}
