/*
 * Builds an authorized Google Drive client for a given account and passes it, with an access
 * token, to an IDriveServiceGetResult4 callback. A Google sign-in client requesting the given
 * scope is used to fetch the token through AccessTokenUtils. The Drive client itself authorizes
 * with a GoogleAccountCredential fixed to the app-data scope and bound to the account. Success and
 * failure are both reported through the callback, not by a return value.
 */
package com.galvivel.app.mbpro.gd;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Arrays;

class DriveServiceFactory4 {
	private final Account account;
	private final Context context;

	DriveServiceFactory4(Context context, Account account) {
		this.context = context;
		this.account = account;
	}

	/**
	 * The scope argument only shapes the sign-in options; the credential below always asks for the
	 * drive.appdata scope. The caller supplies the transport and so decides how HTTP connections
	 * are made.
	 */
	final void getDriveService(Scope scope,
			final HttpTransport newCompatibleTransport,
			final IDriveServiceGetResult4 result) {

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(scope)
				.requestEmail().build();
		final GoogleSignInClient signInClient = GoogleSignIn.getClient(context,
				gso);

		try {
			final GoogleAccountCredential credential = GoogleAccountCredential
					.usingOAuth2(context, Arrays
							.asList("https://www.googleapis.com/auth/drive.appdata"));
			credential.setSelectedAccount(account);

			AccessTokenUtils.getAccessToken(context, signInClient,
					new IAccessTokenGetResult() {
						@Override
						public void call(String accessToken) {
							// The system property "mbpro.drive.rootUrl" points the client at another server.
							final Drive service = new Drive.Builder(
									newCompatibleTransport, new GsonFactory(),
									credential).setRootUrl(System.getProperty(
									"mbpro.drive.rootUrl", Drive.DEFAULT_ROOT_URL)).build();
							result.call(service, accessToken);
						}

						@Override
						public void onFailure() {
							result.onFailure();
						}
					});
		} catch (Exception ex) {
			// Any exception while setting up the credential or starting the token request is
			// reported as a failure through the same callback.
			result.onFailure();
		}
	}
}
