/*
 * Bridges game-side calls to Firebase Analytics and Crashlytics through static methods. init()
 * must run first: it stores the analytics instance in a shared static field, and every analytics
 * method returns silently while that field is null. Custom events arrive as JSON strings and are
 * flattened into string-only Bundles. JavaScript crash reports become a Java Exception with
 * synthetic stack frames so Crashlytics records them as non-fatal errors.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Iterator;

import org.cocos2dx.javascript.common.JavaUtilsBx;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCommonHubBx extends SDKClassBx {
    /**
     * Shared by all static methods; stays null until init() runs, so earlier analytics calls are
     * dropped without error.
     */
    private static FirebaseAnalytics mFirebaseBx;

    @Override
    public void init(Context context) {
        super.init(context);

        // Uses the activity held in JavaUtilsBx.app, not the context argument.
        mFirebaseBx = FirebaseAnalytics.getInstance(JavaUtilsBx.app);
        Log.e("[GoogleCommonHubBx]", "Firebase分析SDK初始化成功");
    }

    public static void setUserProBx(String key, String val) {
        if (mFirebaseBx == null || key == null) return;

        mFirebaseBx.setUserProperty(key, val);
        Log.e("[GoogleCommonHubBx]", "设置用户属性成功");
    }

    public static void setUserBx(String userId) {
        if (mFirebaseBx == null) return;

        mFirebaseBx.setUserId(userId);
        Log.e("[GoogleCommonHubBx]", "设置用户ID成功");
    }

    public static void logRegistrationBx(String method) {
        if (mFirebaseBx == null || method == null) return;

        Bundle params = new Bundle();
        // The registration method goes in the standard SIGN_UP event's "method" parameter.
        params.putString("method", method); // 注册方式
        mFirebaseBx.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
        Log.e("[GoogleCommonHubBx]", "用户注册事件成功");
    }

    public static void logEventWithBundleBx(String eventName, Bundle params) {
        if (mFirebaseBx == null || eventName == null) return;

        mFirebaseBx.logEvent(eventName, params);
        Log.e("[GoogleCommonHubBx]", "记录事件成功");
    }

    public static void logCustomBx(String eventName, String paramsJson) {
        if (mFirebaseBx == null || eventName == null || paramsJson == null) return;

        // The literal string "Null" is the caller's way of asking for an event with no parameters.
        if (paramsJson.equals("Null")) {
            mFirebaseBx.logEvent(eventName, null);
            Log.e("[GoogleCommonHubBx]", "记录自定义事件成功 无参");
        } else {
            Bundle bundle = new Bundle();
            try {
                JSONObject json = new JSONObject(paramsJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString converts every value to text, so {"level":3} is logged as
                    // level="3".
                    bundle.putString(key, json.getString(key));
                }
                mFirebaseBx.logEvent(eventName, bundle);
                Log.e("[GoogleCommonHubBx]", "记录自定义事件成功 有参");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 上传js崩溃
    public static void uploadJsBx(String exception, String stackTrace) {
        // Does not depend on mFirebaseBx, because it uses the Crashlytics singleton directly.
        if (exception == null || exception.isEmpty() || stackTrace == null) return;

        Exception jsException = new Exception(exception);
        String[] stackElements = stackTrace.split("\n");
        final int maxStacks = 10;
        // Keeps at most the first 10 lines, so a 25-line trace yields 10 frames.
        int frameCount = Math.min(maxStacks, stackElements.length);
        // A trace such as "\n\n" splits into zero elements because trailing empty strings are
        // removed, so nothing is recorded.
        if (frameCount == 0) return;

        StackTraceElement[] nativeStackElements = new StackTraceElement[frameCount];
        for (int i = 0; i < frameCount; i++) {
            // The first line is used as both class and file name, so Crashlytics shows it as the
            // failing location; later lines carry only a class name.
            if (i == 0) {
                //不处理,当作出错的行数出来
                nativeStackElements[i] = new StackTraceElement(stackElements[i], "", stackElements[i], 0);
            } else{
                nativeStackElements[i] = new StackTraceElement(stackElements[i], "", "", 0);
            }
        }
        jsException.setStackTrace(nativeStackElements);
        FirebaseCrashlytics.getInstance().recordException(jsException);
    }

}
