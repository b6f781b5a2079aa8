/*
 * Access to a cached external home directory and the Context it came from.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;

import java.io.File;

public interface IExternalStorageUtils2 {

	File getExternalHomeDir();

	Context getContext();

	/**
	 * 初期値にリセットをする
	 */
	void init();

}
