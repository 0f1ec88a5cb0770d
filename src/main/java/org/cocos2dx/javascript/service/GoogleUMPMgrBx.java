package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.common.JavaUtilsBx;

/**
 * Collects UMP consent and starts the ads SDK at most once, either from consent kept from an
 * earlier session or right after the form is shown.
 */
public class GoogleUMPMgrBx {
    public static String TAG = "GoogleUMPMgrBx";

    // 用户同意信息
    private static ConsentInformation consentInformation;

    // 收集信息
    public static void requestContestInfo(Activity activity) {
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Stored statically so that isGdprShowBx can read it later; until then it reports false.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        // 更新
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                // Consent gathering failed.
                                if (loadAndShowError != null) {
                                    Log.e(TAG, String.format(
                                            "%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initMobileAdsSdkBx();
                                }
                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.e(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Can run before the update callback using consent from earlier sessions; the atomic
            // guard stops a second init when the callback also succeeds.
            initMobileAdsSdkBx();
        }

        // Logged right after the asynchronous request is sent, not after it finishes.
        Log.e(TAG, "加载成功");
    }

    // GDPR 设定界面按钮 是否显示
    private static boolean isPrivacyOptionsRequired() {
        if (consentInformation == null) return false;

        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static void showGdprBx() {
        JavaUtilsBx.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.showPrivacyOptionsForm(JavaUtilsBx.app,
                        formError -> {
                            if (formError != null) {
                                Log.e(TAG, "formError:" + formError.getMessage());
                            }
                        });
            }
        });
    }

    // 判断是否显示GDPR按钮
    public static boolean isGdprShowBx() {
        return isPrivacyOptionsRequired();
    }

    // ---------------- For google mobile ads sdk init 部分
    // Use an atomic boolean to initialize the SDK exactly once.
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    // Whether the SDK initialization has been started.
    public static boolean isMobileAdsSdkInitBx() {
        return isMobileAdsInitializeCalled.get();
    }

    // Initialize the Google Mobile Ads SDK.
    private static void initMobileAdsSdkBx() {
        // getAndSet makes the check and the flag one step, so simultaneous callers still start the
        // SDK only once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        GoogleAdmobHubBx.initAdBx();
    }

}
