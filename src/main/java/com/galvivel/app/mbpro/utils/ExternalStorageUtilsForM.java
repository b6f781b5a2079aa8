/*
 * Builds and caches File handles for settings and temporary files inside the app's internal files
 * directory, which is taken once from the Context at construction. Each getter creates its File on
 * first use and returns the same object afterwards. Only the temporary directory is created on
 * disk; the rest are just paths.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;

import java.io.File;

public class ExternalStorageUtilsForM implements IExternalStorageUtilsForM{
	private final File internalHomeDir;

	private File configFile;
	private File currentThemeConfigFile;
	private File currentThemeConfigFileForBackup;
	private File tmpDirForPdfOrPng;
	private File tmpCloudMbFile;
	
	private final static String CONFIG_FILE_NAME = "config.json";
	private final static String CURRENT_THEME_CONFIG_FILE_NAME = "tmp_config.json";
	private final static String BACKUP_CURRENT_THEME_CONFIG_FILE_NAME = "tmp_config_backup.json";
	private final static String TMP_FOR_PDF_DIR_NAME = "_tmp_";
	private final static String TMP_CLOUD_MB_FILE = "c5a8dcc0-7863-44dd-b02c-32a7dadae508.mb";
	
	
	private final Context ctx;
	
	public ExternalStorageUtilsForM(final Context context) {
		this.ctx = context;
		// If getFilesDir returns null, the guarded getters return null and try again on every
		// call, because nothing gets cached.
		this.internalHomeDir = context.getFilesDir();
	}
	

	public final File getConfigFile(){
		if(configFile==null){
			if (internalHomeDir != null) {
				configFile = new File(internalHomeDir,CONFIG_FILE_NAME);
			}
		}
		return configFile;
	}

	public final File getCurrentThemeConfigFile(){
		if(currentThemeConfigFile==null){
			if (internalHomeDir != null) {
				currentThemeConfigFile = new File(internalHomeDir,CURRENT_THEME_CONFIG_FILE_NAME);
			}
		}
		return currentThemeConfigFile;
	}

	public final File getCurrentThemeConfigFileForBackup(){
		if(currentThemeConfigFileForBackup==null){
			if (internalHomeDir != null) {
				currentThemeConfigFileForBackup = new File(internalHomeDir,BACKUP_CURRENT_THEME_CONFIG_FILE_NAME);
			}
		}
		return currentThemeConfigFileForBackup;
	}
	
	public File getTmpDirForPdfOrPng(){
		if(tmpDirForPdfOrPng==null){
			if (internalHomeDir != null) {
				tmpDirForPdfOrPng = new File(internalHomeDir,TMP_FOR_PDF_DIR_NAME);
				// The directory is created only on the first call; if it is deleted later, the
				// cached handle is returned without creating it again.
				tmpDirForPdfOrPng.mkdirs();
			}
		}
		return tmpDirForPdfOrPng;
	}

	public File getTmpCloudMbFile(){
		if(tmpCloudMbFile==null){
			// Unlike the other getters this has no null check; a null home directory gives a File
			// whose path is just the file name, relative to the working directory.
			tmpCloudMbFile = new File(internalHomeDir,TMP_CLOUD_MB_FILE);
		}
		return tmpCloudMbFile;
	}
	
}
