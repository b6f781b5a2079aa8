/*
 * Builds a randomly named .png file path inside the Pictures directory under the external home
 * directory from the injected storage helper, and creates the directory if it is missing.
 * createExportPngFile throws the shared ExternalStorageNotFoundException when that home directory
 * is null.
 */
package com.galvivel.app.mbpro.xpng;

import android.os.Environment;

import com.galvivel.app.mbpro.utils.IExternalStorageUtils2;
import com.galvivel.app.mbpro.xpdf.ExternalStorageNotFoundException;

import java.io.File;
import java.util.UUID;

/**
 * PNG 機能用の外部ストレージ補助。
 */
class ExternalStorageUtilsForPng {


	/**
	 * 外部ストレージへアクセスするためのユーティリティー。
	 */
	private final IExternalStorageUtils2 storageUtil;


	/**
	 * PNG 出力ディレクトリ（エクスポート用ディレクトリ）。
	 * 
	 * @return -
	 */
	private File getExportPngDir() {
		if (this.storageUtil.getExternalHomeDir() == null) {
			return null;
		}

		File dir = new File(this.storageUtil.getExternalHomeDir(),
			Environment.DIRECTORY_PICTURES);

		if (dir.exists() == false) {
			dir.mkdirs();
		}

		return dir;
	}


	/**
	 * コンストラクタ。
	 * 
	 * @param storageUtil -
	 */
	public ExternalStorageUtilsForPng(
		IExternalStorageUtils2 storageUtil) {
		this.storageUtil = storageUtil;
	}


	/**
	 * エクスポート用ファイルを生成する。
	 * 
	 * @return ファイル
	 * @throws ExternalStorageNotFoundException -
	 */
	public File createExportPngFile() throws ExternalStorageNotFoundException {
		if (getExportPngDir() == null) {
			throw new ExternalStorageNotFoundException();
		}
		String uuidStr = UUID.randomUUID().toString();
		// getExportPngDir runs a second time here, so the home directory is read again and the
		// directory check repeats. Only the path is returned; no file is written.
		return new File(getExportPngDir(), uuidStr + ".png");
	}

}
