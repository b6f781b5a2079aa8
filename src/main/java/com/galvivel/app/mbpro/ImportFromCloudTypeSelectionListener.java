/*
 * Receives the ImportFromCloudType chosen for a cloud import.
 */
package com.galvivel.app.mbpro;

interface ImportFromCloudTypeSelectionListener {

    /**
     * このメソッドは「マージ」か「別名で保存」を選択した後に<br/>
     * コールされる.
     */
    void importFromCloudTypeSelected(final ImportFromCloudType type_);
}
