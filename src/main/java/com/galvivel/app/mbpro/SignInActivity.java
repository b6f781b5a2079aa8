/*
 * Base activity that, in onCreate, builds a Google sign-in client requesting the Drive app-folder
 * scope and email, opens the sign-in screen when Drive sync is flagged on but no signed-in account
 * is found, and requests an access token without waiting for the result. The sign-in result
 * returns through onActivityResult under the REQUEST_SIGN_IN_SIGN_IN_ACTIVITY code.
 * handleSignInResult turns the completed task into success or failure. On success the account is
 * passed, together with a helper built on this activity, to SettingsFragment.setupAccount2.
 */
package com.galvivel.app.mbpro;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.Task;
import com.galvivel.app.mbpro.gd.AccessTokenUtils;
import com.galvivel.app.mbpro.gd.IAccessTokenGetResult;

public abstract class SignInActivity extends AbstractCurrentThemeSettingsDialogActivity {

    /**
     * Assigned in onCreate and null before then, which is why signIn checks it.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Lets handleSignInResult report the task outcome as either an account on success or a bare
     * failure.
     */
    private interface ISignInResult {
        void onSucceeded(final GoogleSignInAccount account);
        void onFailed();
    }

    protected final GoogleSignInClient getGoogleSignInClient() { return mGoogleSignInClient; }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .requestEmail()
                        .build();
        // Assigned before the Drive check below: that check calls signIn when the flag-only test
        // passes but the account-requiring test fails, and signIn does nothing while this client
        // is null.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Auto sign-in for enabling Google Drive
        if ( SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled(getApplicationContext(), false)
                   && ! SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled(getApplicationContext(), true) ) {
            // The enabled flag is set to true, but the app can not get an account info.
            // Go to sign-in screen.
            signIn();
        }

        // Get new access token.
        AccessTokenUtils.getAccessToken(getApplicationContext(), mGoogleSignInClient,
                new IAccessTokenGetResult() {
                    public void call(final String accessToken) {
                        // do nothing.
                    }

                    public void onFailure() {
                    }
                });
        // and don't wait for the result.
    }

    private void signIn() {
        if (mGoogleSignInClient != null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RequestCode.REQUEST_SIGN_IN_SIGN_IN_ACTIVITY.getId());
        }
    }

    /**
     * An ApiException is swallowed and leaves account null, so every failed task ends in onFailed
     * rather than an exception.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask,
                                          final ISignInResult r) {
        GoogleSignInAccount account = null;
        try {
            account = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            // Do nothing.
        }

        if ( account != null) {
            r.onSucceeded(account);
        } else {
            r.onFailed();
        }
    }



    /**
     * Only the sign-in request code is handled here; every other code goes only to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.REQUEST_SIGN_IN_SIGN_IN_ACTIVITY.getId()) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task, new ISignInResult() {
                @Override
                public void onSucceeded(final GoogleSignInAccount account) {
                    // The helper's setSyncFrequency forwards to SetupSyncFrequency, which does
                    // nothing for a null account.
                    SettingsFragment.setupAccount2(account.getAccount(),
                            new MySetupAccountHelper());

                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * Supplies setupAccount2 with this activity's content resolver and resources; getMyContext
     * returns the application context, not the activity.
     */
    private class MySetupAccountHelper implements ISetupAccountHelper {
        @Override
        public Context  getMyContext() { return getApplicationContext(); }

        @Override
        public ContentResolver getContentResolver() { return SignInActivity.this.getContentResolver(); }

        @Override
        public Resources getMyResources() { return SignInActivity.this.getResources(); }

        @Override
        public void setSyncFrequency(Account newAccount, final long pollFrequency) {
            // Delegates to SetupSyncFrequency, which removes any existing periodic sync before
            // adding the new one.
            SetupSyncFrequency.setSyncFrequency(newAccount, pollFrequency);
        }

        @Override
        public void updateAccoutNameDisplay() {
            // dummy
        }

        @Override
        public void updateAccoutNameDisplayWhenDisabled() {
            // dummy
        }
    }
}
