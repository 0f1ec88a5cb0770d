/*
 * Tests the Facebook and Google sign-in paths. It feeds each sign-in screen's result back through
 * the activity and checks the single event sent to the scripts, or that no event was sent when the
 * login fails.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.SignInClient;

import org.cocos2dx.javascript.service.FacebookHubBx;
import org.cocos2dx.javascript.service.GoogleLoginHubBx;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestBase {

    @Test
    public void facebookLoginSendsUserAndToken() {
        FacebookHubBx.loginBx();
        IntentForResult login = shadowOf(app).getNextStartedActivityForResult();
        // The result carries the user id and token, which the hub joins with ## separators and a
        // trailing fb_ marker.
        shadowOf(app).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_TOKEN, "fbtoken"));
        assertEquals(emit("LOGIN_FB_RESP_BX", "1001##fbtoken##fb_"), lastEvent());
        FacebookHubBx.logoutBx();
    }

    @Test
    public void facebookLoginCancelShowsToastAndSendsNothing() {
        FacebookHubBx.loginBx();
        IntentForResult login = shadowOf(app).getNextStartedActivityForResult();
        // Cancelling shows "Login Cancel" as a toast and sends no login event.
        shadowOf(app).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(scriptEvents().stream().noneMatch(e -> e.contains("LOGIN_FB_RESP_BX")));
    }

    @Test
    public void googleLoginSendsIdAndToken() {
        GoogleLoginHubBx.loginGoogleBx();
        // Google sign-in starts through an IntentSender with request code 30001. The test
        // therefore delivers its result with callOnActivityResult under that code.
        IntentSenderRequest signIn = shadowOf(app).getLastIntentSenderRequest();
        assertEquals(30001, signIn.requestCode);
        shadowOf(app).callOnActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(SignInClient.EXTRA_ID, "g@example.com").putExtra(SignInClient.EXTRA_ID_TOKEN, "jwt"));
        // Google's event uses single # separators and ends with gg_, unlike Facebook's ##.
        assertEquals(emit("LOGIN_GOOGLE_RESP_BX", "g@example.com#jwt#gg_"), lastEvent());
        GoogleLoginHubBx.logoutBx();
    }

    @Test
    public void googleLoginWithoutCredentialSendsNothing() {
        GoogleLoginHubBx.loginGoogleBx();
        // A result with no credential extras sends no login event.
        shadowOf(app).callOnActivityResult(30001, Activity.RESULT_OK, new Intent());
        assertTrue(scriptEvents().stream().noneMatch(e -> e.contains("LOGIN_GOOGLE_RESP_BX")));
    }
}
