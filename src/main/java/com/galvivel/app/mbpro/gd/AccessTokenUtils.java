package com.galvivel.app.mbpro.gd;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Obtains an OAuth access token for the Drive app folder scope.
 */
public class AccessTokenUtils {

    /**
     * Sent as "oauth2:" plus this scope, the scope form GoogleAuthUtil.getToken takes.
     */
    private static String API_SCOPE = Drive.SCOPE_APPFOLDER.toString();


    /**
     * Signs in silently, then fetches a token for that account; onFailure is called when sign-in
     * or getting the token fails.
     */
    public static void getAccessToken(
            final Context context,
            final GoogleSignInClient googleSignInClient,
            final IAccessTokenGetResult callback){

        googleSignInClient.silentSignIn().addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {

            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                AccessTokenUtils.getAccessToken(context, googleSignInAccount, callback);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Sign in has failed.
                callback.onFailure();
            }
        });

    }

    public static void getAccessToken(
            final Context context,
            final GoogleSignInAccount googleSignInAccount,
            final IAccessTokenGetResult callback){
            // GoogleAuthUtil.getToken blocks and may not be called on the main thread, so it runs
            // on a new thread, and callback.call runs on that thread too.
            Runnable r = new Runnable(){
              @Override
              public void run(){
                  try {
                      String token = GoogleAuthUtil.getToken(context, googleSignInAccount.getAccount(), "oauth2:" + API_SCOPE);
                      callback.call(token);
                  } catch (Exception e) {
                      e.printStackTrace();
                      callback.onFailure();
                  }
              }
            };
            new Thread(r).start();
    }


}
