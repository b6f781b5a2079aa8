/*
 * Caches the app-specific external files directory from the given Context; init clears the cache,
 * so the next lookup asks the Context again.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;

import java.io.File;

public class ExternalStorageUtils2 implements IExternalStorageUtils2{
	private File homeDir;
	
	private Context ctx;
	public final Context getContext(){
		return ctx;
	}
	
	public ExternalStorageUtils2(Context context) {
		this.ctx = context;		
	}
	
	public File getExternalHomeDir(){
		if(homeDir==null){
			// A null result is not cached, so later calls try again.
			homeDir = ctx.getExternalFilesDir(null);
			
		}
		return homeDir;
	}
	
	public void init(){
		homeDir = null;
		
	}
}
