// Plain stand-in for Play services (not the real library).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
	private final Account mAccount;

	GoogleSignInAccount(final Account account) {
		mAccount = account;
	}

	public Account getAccount() {
		return mAccount;
	}

	/** The stand-in has no profile: the account name is shown. */
	public String getDisplayName() {
		return mAccount.name;
	}
}
