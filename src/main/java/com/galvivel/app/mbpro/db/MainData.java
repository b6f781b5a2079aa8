/*
 * Keeps one process-wide instance of the schema helper; the first context passed to getInstance is
 * kept and later ones are ignored.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;

public class MainData extends AbstractMainData{

	private static MainData instance;
	synchronized public static MainData getInstance(Context context) {
		if (instance == null) {
			instance = new MainData(context);
		}
		return instance;
	}

	private MainData(Context context){
		super(context);
	}
}
