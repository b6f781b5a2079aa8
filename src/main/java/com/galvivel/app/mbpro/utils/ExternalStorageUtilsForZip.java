/*
 * Locates a fixed zip file in a folder at the root of shared external storage and creates that
 * folder on demand. Every lookup returns null when storage is not mounted or the folder cannot be
 * made.
 */
package com.galvivel.app.mbpro.utils;

import android.os.Environment;

import java.io.File;

public class ExternalStorageUtilsForZip {
	private static String ZIP_FILENAME="mindboard_data.zip";
	private static String MINDBOARD_FOLDER_FOR_ZIP="mindboard";
	

	
	public static boolean isZipFileExists(){
		File f = getZipFile();
		if(f!=null){
			return f.exists();
		}
		return false;
	}


	public static File getZipFile(){
		File homeDir = getHomeDir();
		if(homeDir!=null){
			return new File(homeDir,ZIP_FILENAME);
		}
		return null;
	}
	
	
	/**
	 * Runs on every lookup, so the folder is checked, and made again if needed, each time.
	 */
	private static File getHomeDir() {
		if (isSDCardEnabled() == false) {
			return null;
		}
		File ef = Environment.getExternalStorageDirectory();

		File homeDir = new File(ef, MINDBOARD_FOLDER_FOR_ZIP);
		if (homeDir.exists()==false) {
			if (homeDir.mkdirs() == false) {
				return null;
			}
		}
		return homeDir;
	}

	private static boolean isSDCardEnabled(){
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
		
	}

	
}
