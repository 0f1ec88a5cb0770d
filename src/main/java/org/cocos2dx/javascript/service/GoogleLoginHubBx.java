/*
 * Drives Google One Tap sign-in and passes the resulting ID token to the JavaScript layer. init()
 * builds the shared sign-in client and request. loginGoogleBx() starts the flow on the UI thread
 * and launches the returned pending intent under CODE_SIGN_IN. The activity result for that code
 * then comes back through onActivityResult, which extracts the credential and sends it to
 * JavaScript. Both static entry points depend on init() having run, since they use the static
 * client without a null check.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.common.JavaUtilsBx;

public class GoogleLoginHubBx extends SDKClassBx {
    /**
     * Static so the static entry points can reach the client and request built in init().
     */
    private static SignInClient oneTapClientBx;
    private static BeginSignInRequest signInRequestBx;

    /**
     * Ties the launched intent to its result; onActivityResult ignores every other request code.
     */
    private static final int CODE_SIGN_IN = 30001;

    @Override
    public void init(Context context) {
        super.init(context);

        oneTapClientBx = Identity.getSignInClient(JavaUtilsBx.app);

        // Asks for a Google ID token for the given server client, offers all device accounts
        // rather than only previously authorized ones, and lets a single eligible account be
        // picked without a prompt.
        signInRequestBx = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .setFilterByAuthorizedAccounts(false)
                .build()).setAutoSelectEnabled(true).build();
    }

    // 登录结果在 onActivityResult 中处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SIGN_IN) {
            try {
                // A cancelled or failed sign-in throws ApiException, which is swallowed, so
                // JavaScript receives no response.
                SignInCredential credential = oneTapClientBx.getSignInCredentialFromIntent(data);
                onLoginSuccess(credential);
            } catch (ApiException e) {
            }
        }
    }

    private void onLoginSuccess(SignInCredential credential) {
        String googleJWT= credential.getGoogleIdToken();
        String userPlayerID = credential.getId();
        if (googleJWT != null) {
            JSHelpBx.sendStrToJSBx("LOGIN_GOOGLE_RESP_BX", userPlayerID + "#" + googleJWT + "#gg_");
        }
    }

    public static void loginGoogleBx() {
        Log.e("[GoogleLoginHubBx]", "谷歌原生登录");
        // beginSignIn is issued from the UI thread, and both listeners are bound to the activity's
        // lifecycle.
        JavaUtilsBx.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                oneTapClientBx.beginSignIn(signInRequestBx)
                .addOnSuccessListener(JavaUtilsBx.app, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            // Starts the account picker; its result is delivered with CODE_SIGN_IN
                            // to onActivityResult above.
                            JavaUtilsBx.app.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), CODE_SIGN_IN, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    }
                })
                .addOnFailureListener(JavaUtilsBx.app, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure is only logged, so JavaScript receives no reply.
                        Log.e("[GoogleLoginHubBx]", e.getLocalizedMessage());
                    }
                });
            }
        });
    }

    public static void logoutBx() {
        oneTapClientBx.signOut();
    }

}
