/*
 * File locations for settings, the current theme config and its backup, temporary exports, and an
 * mb file.
 */
package com.galvivel.app.mbpro.utils;

import java.io.File;

public interface IExternalStorageUtilsForM {
	File getConfigFile();

	File getCurrentThemeConfigFile();

	File getCurrentThemeConfigFileForBackup();

	File getTmpDirForPdfOrPng();

	/**
	 * クラウドからダウンロードした mb ファイル
	 */
	File getTmpCloudMbFile();
}
