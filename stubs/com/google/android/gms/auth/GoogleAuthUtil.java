// Plain stand-in for Play services (not the real library).
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Gives "stand-in-token:" + the account name for any scope, to any "com.google" account on the
 * device; the local Drive replacement accepts such tokens.
 */
public final class GoogleAuthUtil {
	private static final String TOKEN_PREFIX = "stand-in-token:";

	public static String getToken(final Context context, final Account account, final String scope)
			throws GoogleAuthException {
		return getToken(context, account.name, scope);
	}

	public static String getToken(final Context context, final String accountName, final String scope)
			throws GoogleAuthException {
		for (final Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				return TOKEN_PREFIX + accountName;
			}
		}
		throw new GoogleAuthException("BadUsername");
	}

	/** Tokens are not cached, so there is nothing to clear. */
	public static void clearToken(final Context context, final String token) {
	}
}
