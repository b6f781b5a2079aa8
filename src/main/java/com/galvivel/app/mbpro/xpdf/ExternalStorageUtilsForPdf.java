/*
 * Builds a randomly named .pdf file path inside the Pictures directory under the external home
 * directory that the injected storage helper supplies, and creates that directory when it is
 * missing. createExportPdfFile throws ExternalStorageNotFoundException when the home directory is
 * null.
 */
package com.galvivel.app.mbpro.xpdf;

import android.os.Environment;

import com.galvivel.app.mbpro.utils.IExternalStorageUtils2;

import java.io.File;
import java.util.UUID;

/**
 * PDF 機能用の外部ストレージ補助。
 */
class ExternalStorageUtilsForPdf {


	/**
	 * 外部ストレージへアクセスするためのユーティリティー。
	 */
	private final IExternalStorageUtils2 storageUtils;


	/**
	 * PDF 出力ディレクトリ（エクスポート用ディレクトリ）。
	 * 
	 * @return -
	 */
	private File getExportPdfDir() {
		if (this.storageUtils.getExternalHomeDir() == null) {
			return null;
		}

		File dir = new File(this.storageUtils.getExternalHomeDir(),
			Environment.DIRECTORY_PICTURES);

		if (dir.exists() == false) {
			dir.mkdirs();
		}

		return dir;
	}


	/**
	 * コンストラクタ。
	 * 
	 * @param storageUtils -
	 */
	public ExternalStorageUtilsForPdf(
		IExternalStorageUtils2 storageUtils) {
		this.storageUtils = storageUtils;
	}


	/**
	 * エクスポート用ファイルを生成する。
	 * 
	 * @return ファイル
	 * @throws ExternalStorageNotFoundException -
	 */
	public File createExportPdfFile() throws ExternalStorageNotFoundException {
		if (getExportPdfDir() == null) {
			throw new ExternalStorageNotFoundException();
		}
		// A random UUID name such as "<uuid>.pdf" keeps repeated exports from reusing a name. new
		// File only builds the path and does not create the file on disk.
		String uuidStr = UUID.randomUUID().toString();
		return new File(getExportPdfDir(), uuidStr + ".pdf");
	}

}
