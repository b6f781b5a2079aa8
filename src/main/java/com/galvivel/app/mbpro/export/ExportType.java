package com.galvivel.app.mbpro.export;

/**
 * The file format to export and where the file goes once written.
 */
public enum ExportType {
    PDF_WITH_ANOTHER_APP,
    PDF_WITH_PREVIEW,
    PDF_WITH_MAIL,
    PNG_WITH_ANOTHER_APP,
    PNG_WITH_PREVIEW,
    PNG_WITH_MAIL
}
