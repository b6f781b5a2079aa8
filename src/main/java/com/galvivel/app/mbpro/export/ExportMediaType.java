/*
 * Ways an exported file is handed on once written: sending, preview or mail.
 */
package com.galvivel.app.mbpro.export;

public enum ExportMediaType{
    SEND_TO_ANOTHER_APP,
    PREVIEW
    ,MAIL
};
