package com.galvivel.app.mbpro.export;

public interface IExportMenuItem {
    String getTitle();

    ExportType getExportType();

    /**
     * A disabled item is still listed, drawn in grey.
     */
    boolean isEnabled();
}
