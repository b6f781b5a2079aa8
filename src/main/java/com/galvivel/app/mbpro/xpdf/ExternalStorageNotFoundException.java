package com.galvivel.app.mbpro.xpdf;

/**
 * Thrown when there is no external storage to export to.
 */
public class ExternalStorageNotFoundException extends Exception {
}
