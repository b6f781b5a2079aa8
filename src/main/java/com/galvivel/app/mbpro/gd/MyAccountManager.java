package com.galvivel.app.mbpro.gd;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class MyAccountManager {

	/**
	 * get last signed in account
	 * 
	 * @param context
	 * @return GoogleSignInAccount
	 */
	public static GoogleSignInAccount getLastGoogleSignedInAccount(Context context) {
		return GoogleSignIn.getLastSignedInAccount(context);
	}

	/**
	 * clear global Google account name
	 */
	public static void clearGoogleAccountName(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = pref.edit();
		// The name is set to an empty string rather than removed. getGoogleAccountName treats
		// empty as unset, so it falls back to the last signed-in account and stores that name
		// again.
		ed.putString(KEY_GOOGLE_ACCOUNT_NAME, "");
		// apply writes to disk asynchronously, but later reads in this process already see the new
		// value.
		ed.apply();
	}

	/**
	 * set global Google account name
	 * 
	 * @param context
	 * @param name
	 */
	public static void setGoogleAccountName(Context context, final String name) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString(KEY_GOOGLE_ACCOUNT_NAME, name);
		ed.apply();
	}

	/**
	 * get global Google account name
	 * 
	 * @param context
	 * @return Google account name or null
	 */
	public static String getGoogleAccountName(Context context) {
		// The first name found is cached in preferences, so later calls skip the sign-in lookup.
		// Returns null only when nothing is stored and no signed-in account yields a name.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String storedName = pref.getString(KEY_GOOGLE_ACCOUNT_NAME, "");
		if (storedName.equals("")) {
			// fall back to the last signed in account and remember its name
			GoogleSignInAccount account = MyAccountManager.getLastGoogleSignedInAccount(context);
			if (account != null) {
				Account androidAccount = account.getAccount();
				if (androidAccount != null) {
					String accountStr = androidAccount.name;
					MyAccountManager.setGoogleAccountName(context, accountStr);
					return accountStr;
				} else {
					// Without an Android account the display name is stored instead, so the stored
					// value is not always an account name.
					String accountStr = account.getDisplayName();
					if (accountStr != null) {
						MyAccountManager.setGoogleAccountName(context, accountStr);
						return accountStr;
					}
				}
			}
		} else {
			return storedName;
		}
		return null;
	}

	private static String KEY_GOOGLE_ACCOUNT_NAME = "google_account_name";

}
