/*
 * Export, import and import-backup folders, plus a check and a migration step that both take the
 * internal storage helper.
 */
package com.galvivel.app.mbpro.utils;

import java.io.File;

public interface IExternalStorageUtilsBeforeM {
	File getExportDir()throws DirException;
	File getImportDir()throws DirException;
	void moveToImportBackupDir(File mbFile);
	boolean isImportFilesExists();
	File getImportBackupDir();
	
	boolean isNeededMigrateToM(IExternalStorageUtilsForM internalUtilsForM);
	void doMigrateToM(IExternalStorageUtilsForM internalUtilsForM);
}
