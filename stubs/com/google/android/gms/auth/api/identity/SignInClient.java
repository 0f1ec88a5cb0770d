// Stand-in for Google's One Tap sign-in client, a sign-in service that is not rebuilt here.
// beginSignIn gives a PendingIntent that opens the sign-in screen (ACTION_SIGN_IN); the screen's
// answer carries the id and the Google ID token as the extras EXTRA_ID and EXTRA_ID_TOKEN.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class SignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.identity.SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "google_id_token";
    private final Activity activity;
    private SignInCredential credential;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always succeeds and ignores the request; One Tap fails when no matching account is found.
     */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        PendingIntent intent = PendingIntent.getActivity(activity, 0, new Intent(ACTION_SIGN_IN),
                PendingIntent.FLAG_IMMUTABLE);
        return new Task<>(new BeginSignInResult(intent), null);
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        if (data == null || data.getStringExtra(EXTRA_ID) == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            throw new ApiException("no credential in the sign-in result");
        }
        credential = new SignInCredential(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN));
        return credential;
    }

    public void signOut() {
        credential = null;
    }
}
