/*
 * Android sync adapter for Drive sync, created without automatic initialization and with parallel
 * syncs disabled. Both cancel callbacks are forwarded to its DriveSyncer4 when one is held.
 */
package com.galvivel.app.mbpro.gd;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Handle the transfer of data between a server and an
 * app, using the Android sync adapter framework.
 */
public class DriveSyncAdapter extends AbstractThreadedSyncAdapter {

	private final ContentResolver contentResolver;
	
	/**
	 * Passed as autoInitialize, so the framework does not start a sync for an uninitialized
	 * account on its own.
	 */
	private static boolean AUTO_INITIALIZE = false;
	
	public DriveSyncAdapter(Context context){
		super(context,AUTO_INITIALIZE,false);
		contentResolver = context.getContentResolver();
	}
	
	/**
	 * DriveSyncer4インスタンス
	 */
	private DriveSyncer4 driveSyncer = null;
	
	@Override
	public void onSyncCanceled() {
		super.onSyncCanceled();
		// The syncer is asked to stop only when one is set; a null field means there is nothing to
		// cancel.
		if(driveSyncer!=null){
			driveSyncer.onSyncCanceled();
		}
	}
	
	@Override
	public void onSyncCanceled(Thread thread) {
		super.onSyncCanceled(thread);
		if(driveSyncer!=null){
			driveSyncer.onSyncCanceled();
		}
	}
	
	@Override
	public final void onPerformSync(Account account, Bundle extras, String authority,
			final ContentProviderClient provider, SyncResult syncResult) {
	}

}
