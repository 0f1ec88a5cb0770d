/*
 * Connects Facebook login to the game script. init creates a callback manager and registers the
 * login callback. loginBx starts a login on the UI thread asking for public_profile.
 * onActivityResult hands the activity result to the manager, which calls the callback. init must
 * run before any result is forwarded, because the manager is created there.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.common.JavaUtilsBx;

public class FacebookHubBx extends SDKClassBx {

    private CallbackManager mLoginMgrBx;

    @Override
    public void init(Context paramContext) {
        super.init(paramContext);
        mLoginMgrBx = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mLoginMgrBx,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult resp) {
                        String token = resp.getAccessToken().getToken();
                        // The user id, token and a fb_ tag are joined with ##; for example, user
                        // 123 with token abc sends 123##abc##fb_.
                        JSHelpBx.sendStrToJSBx("LOGIN_FB_RESP_BX",
                                resp.getAccessToken().getUserId() + "##" + token + "##fb_");
                    }

                    @Override
                    public void onCancel() {
                        // A cancel only shows a toast and an error is only logged; neither sends
                        // anything to the script.
                        JavaUtilsBx.showToast("Login Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("FacebookHubBx", "facebook login error:" + exception.toString());
                    }
                });
        Log.e("FacebookHubBx", "facebook login sdk init success");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        mLoginMgrBx.onActivityResult(requestCode, resultCode, resultData);
    }

    //登录验证
    public static void loginBx() {
        // The login screen is always launched from the UI thread, whatever thread calls this.
        JavaUtilsBx.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance()
                        .logInWithReadPermissions(JavaUtilsBx.app, Arrays.asList("public_profile"));
            }
        });
    }

    public static void logoutBx() {
        LoginManager.getInstance().logOut();
    }

}
