/*
 * Wraps a context and provider URI and keeps one ContentProviderClient for that URI, acquired on
 * first request and held until released.
 */
package com.galvivel.app.mbpro.db;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class XMainData {
	private ContentProviderClient _client;

	private final Context _ctx;
	public final Context getContext(){return _ctx;}
	public final ContentResolver getContentResolver(){return _ctx.getContentResolver();}

	private final Uri _uri;
	public final Uri getUri(){return _uri;}

	public XMainData(Context ctx, Uri uri){
		_ctx=ctx;
		_uri=uri;
	}

	public final ContentProviderClient getContentProviderClient(){
		if(_client==null){
			_client=_ctx.getContentResolver().acquireContentProviderClient(_uri);
		}
		return _client;
	}
	public void releaseContentProviderClient(){
		if(_client!=null) {
			// Clearing the field after release makes the next getContentProviderClient call
			// acquire a new client.
			releaseClient(_client);
			_client=null;
		}
	}

	@TargetApi(Build.VERSION_CODES.N)
	private static void releaseClient(ContentProviderClient client){
		// close exists from API level 24 (N); older devices use the deprecated release.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			client.close();
		}else{
			//noinspection deprecation
			client.release();
		}
	}
}
