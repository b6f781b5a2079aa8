/*
 * Account setup callbacks: setting an account's sync frequency, refreshing the shown account name
 * in its enabled or disabled form, and supplying the Context, Resources and ContentResolver that
 * the helper works with.
 */
package com.galvivel.app.mbpro;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

public interface ISetupAccountHelper {
	
	/** set frequency of account synchronization */
	public void setSyncFrequency(final Account account_, final long syncFrequency_);

	public void updateAccoutNameDisplayWhenDisabled();

	public void updateAccoutNameDisplay();

	/** @return Context */
	public Context getMyContext();

	/** @return Resource */
	public Resources getMyResources();
	
	/** @return ContentResolver */
	public ContentResolver getContentResolver() ;
	
}
