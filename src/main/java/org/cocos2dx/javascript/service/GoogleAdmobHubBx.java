/*
 * Loads and shows one rewarded AdMob ad at a time and reports each stage to the script. The cached
 * ad, the reward flag and the current ad name are static and shared by all calls. showRewardBx
 * shows the cached ad, or, if none is cached, loads one and shows it when it arrives. After a
 * show, a dismissal or a failed show, the cache is cleared and a new ad is loaded without being
 * shown. Loading is refused until GoogleUMPMgrBx reports the SDK as initialised, and AD_RESULT
 * values take the form outcome#adName.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.common.JavaDefBx;
import org.cocos2dx.javascript.common.JavaUtilsBx;

public class GoogleAdmobHubBx extends SDKClassBx {

    /**
     * Null means no ad is ready; it is set on load and cleared after a failed load, a failed show
     * or a dismissal.
     */
    private static RewardedAd mRewardedAd = null;

    /**
     * Set by the reward listener and read on dismissal to choose CloseReward over CloseEmpty.
     */
    private static boolean isComplete = false;

    /**
     * Appended after # in each AD_RESULT value and overwritten by every showAdBx call.
     */
    private static String myAdName;

    @Override
    public void init(Context paramContext) {
        super.init(paramContext);
    }

    //保证在主线程调用一次
    public static void initAdBx() {
        MobileAds.initialize(JavaUtilsBx.app, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("[GoogleAdmobHubBx]","初始化Admob 成功");
            }
        });
    }

    /**
     * With showReward true, load failures are reported through AD_RESULT and a successful load
     * shows the ad at once; with false, only EVENT_AD_LOAD_SUCCESS reaches the script.
     */
    private static void loadRewardAd(boolean showReward)
    {
        if(!GoogleUMPMgrBx.isMobileAdsSdkInitBx()){
            if(showReward) {
                // For example, the ad name coin gives LoadRejectGDPR#coin.
                JSHelpBx.sendStrToJSBx("AD_RESULT","LoadRejectGDPR#"+myAdName);
            }
            return;
        }

        //加载
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(
                JavaUtilsBx.app,
                JavaDefBx.Google_AdmobIDBx,
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("[GoogleAdmobHubBx]","广告加载失败 错误为:"+loadAdError.getMessage());
                        mRewardedAd = null;
                        if(showReward) {
                            JSHelpBx.sendStrToJSBx("AD_RESULT","LoadFailure#"+myAdName);
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        JSHelpBx.sendStrToJSBx("EVENT_AD_LOAD_SUCCESS","");
                        Log.e("[GoogleAdmobHubBx]","广告加载成功=="+mRewardedAd.getResponseInfo().getMediationAdapterClassName());
                        if(showReward) {
                            // This re-enters showAdBx with the saved name, now with the ad cached.
                            showAdBx(myAdName);
                        }
                    }
                });
    }

    private static void showAdBx(String adName)
    {
        // Reset here so that a reward from an earlier ad does not count for this one.
        isComplete=false;
        myAdName=adName;
        if(mRewardedAd!=null) {
            JavaUtilsBx.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the field can be cleared between the
                    // first check and this runnable.
                    if (mRewardedAd == null) return;

                    //自定回调
                    JSHelpBx.sendStrToJSBx("EVENT_PLAY_AD_START","");
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.e("[GoogleAdmobHubBx]", "广告展示成功");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("[GoogleAdmobHubBx]","广告展示失败 失败信息=" + adError.getMessage());

                            JSHelpBx.sendStrToJSBx("AD_RESULT","ShowFailure#"+myAdName);
                            mRewardedAd = null;

                            // The next ad is preloaded without being shown, so a later request can
                            // use it.
                            loadRewardAd(false);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.e("[GoogleAdmobHubBx]", "广告已经关闭");

                            JSHelpBx.sendStrToJSBx("EVENT_PLAY_AD_END","");
                            mRewardedAd = null;

                            loadRewardAd(false);

                            // For example, a reward earned for coin gives CloseReward#coin, and an
                            // ad closed before the reward gives CloseEmpty#coin.
                            if(isComplete) {
                                isComplete=false;
                                JSHelpBx.sendStrToJSBx("AD_RESULT","CloseReward#"+myAdName);
                            }else{
                                JSHelpBx.sendStrToJSBx("AD_RESULT","CloseEmpty#"+myAdName);
                            }
                        }
                    });

                    mRewardedAd.show(JavaUtilsBx.app, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.e("[GoogleAdmobHubBx]", "广告观看合格达到奖励");
                            isComplete = true;
                        }
                    });
                }
            });

        }else{
            Log.e("[GoogleAdmobHubBx]","广告没有准备好");
            // With nothing cached, an ad is loaded on the UI thread and shown once it arrives.
            JavaUtilsBx.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRewardAd(true);
                }
            });
        }
    }


    private static boolean hasCache(){
        return mRewardedAd!=null;
    }

    public static void showRewardBx(String adName) {
        showAdBx(adName);
    }

    /**
     * Only reports whether an ad is cached; it starts no load.
     */
    public static boolean isCacheBx() {
        Log.e("[GoogleAdmobHubBx]","是否有广告缓存请求");
        return hasCache();
    }

    /**
     * Preloads an ad on the UI thread without showing it.
     */
    public static void loadAdBx(){
        JavaUtilsBx.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRewardAd(false);
            }
        });
    }

}
