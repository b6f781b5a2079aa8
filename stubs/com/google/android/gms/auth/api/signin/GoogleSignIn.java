// Plain stand-in for Play services (not the real library).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Signs in one of the device's own accounts of type "com.google" (AccountManager). The sign-in
 * screen is the system account chooser; the chosen account is kept as the last signed-in one.
 */
public final class GoogleSignIn {
	static final String ACCOUNT_TYPE = "com.google";
	private static final String PREFS_NAME = "gms_sign_in_stand_in";
	private static final String KEY_ACCOUNT_NAME = "account_name";

	/** Where the chooser's answer is stored, as the sign-in screen of Play services would do. */
	private static Context sAppContext;

	public static GoogleSignInClient getClient(final Context context, final GoogleSignInOptions options) {
		sAppContext = context.getApplicationContext();
		return new GoogleSignInClient(sAppContext);
	}

	/** null when nobody signed in; as in Play services, the sign-in stays when the account leaves the device. */
	public static GoogleSignInAccount getLastSignedInAccount(final Context context) {
		final String name = prefs(context).getString(KEY_ACCOUNT_NAME, null);
		return name == null ? null : new GoogleSignInAccount(new Account(name, ACCOUNT_TYPE));
	}

	/** data is the chooser's answer (AccountManager.KEY_ACCOUNT_NAME); null when cancelled. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(final Intent data) {
		final String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		final GoogleSignInAccount account = findDeviceAccount(sAppContext, name);
		if (account == null) {
			return new Task<>(null, new ApiException("sign-in cancelled or account not on the device"));
		}
		prefs(sAppContext).edit().putString(KEY_ACCOUNT_NAME, name).apply();
		return new Task<>(account, null);
	}

	static void signOut(final Context context) {
		prefs(context).edit().remove(KEY_ACCOUNT_NAME).apply();
	}

	private static GoogleSignInAccount findDeviceAccount(final Context context, final String name) {
		if (name != null) {
			for (final Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
				if (account.name.equals(name)) {
					return new GoogleSignInAccount(account);
				}
			}
		}
		return null;
	}

	private static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
