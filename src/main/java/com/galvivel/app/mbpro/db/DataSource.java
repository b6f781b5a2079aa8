/*
 * Owns lazily created database resources for one context: an XMainData bound to the local file
 * provider's URI and a single-thread executor that runs database work in order.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;
import android.net.Uri;

import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataSource implements IDataSource{
	private final Context _ctx;
	public DataSource(Context ctx){
		_ctx=ctx;
	}

	private XMainData _mainData;
	@Override
	public final XMainData getMainData(){
		if(_mainData==null){
		    final Uri authority= LocalFileProvider.getContentUri();
			_mainData=new XMainData(_ctx,authority);
		}
		return _mainData;
	}

	private ExecutorService _dbService;
	@Override
	public final ExecutorService getDbService(){
		if(_dbService==null){
			_dbService=Executors.newSingleThreadExecutor();
		}
		return _dbService;
	}
	
	@Override
	public final void onPause(){
		// Pausing releases the same resources as destroying; later getter calls recreate them on
		// demand.
		onDestroy();
	}
	@Override
	public final void onDestroy(){
		if(_dbService!=null){
			// shutdown lets queued tasks finish but refuses new ones, so the field is cleared for
			// a fresh executor.
			_dbService.shutdown();
			_dbService=null;
		}
		getMainData().releaseContentProviderClient();
	}
}
