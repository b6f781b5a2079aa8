// Plain stand-in for Play services (not the real library).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	private final Context mContext;

	GoogleSignInClient(final Context context) {
		mContext = context;
	}

	/** The system chooser of the device's "com.google" accounts. */
	public Intent getSignInIntent() {
		return AccountManager.newChooseAccountIntent(null, null,
				new String[] { GoogleSignIn.ACCOUNT_TYPE }, null, null, null, null);
	}

	/** Succeeds with the last signed-in account, fails when sign-in is needed. */
	public Task<GoogleSignInAccount> silentSignIn() {
		final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
		if (account == null) {
			return new Task<>(null, new ApiException("sign-in required"));
		}
		return new Task<>(account, null);
	}

	public Task<Void> signOut() {
		GoogleSignIn.signOut(mContext);
		return new Task<>(null, null);
	}
}
