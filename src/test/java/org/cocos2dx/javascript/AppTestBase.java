package org.cocos2dx.javascript;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.service.GoogleAdmobHubBx;
import org.cocos2dx.javascript.service.GoogleUMPMgrBx;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts AppActivity as Android does, and reads what the scripts and the stand-ins got.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity app;

    @Before
    public void startApp() {
        // Android starts the app in a new process; these statics are set back as a new process has them.
        stopAdsSdk();
        // Statics outlive a test in the same run; a cached ad left over would skip the first load
        // that AdsJobsTest expects.
        ReflectionHelpers.setStaticField(GoogleAdmobHubBx.class, "mRewardedAd", null);
        // setup runs create, start and resume, so consent and the ads start happen here, after
        // stopAdsSdk.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
    }

    // The ads SDK not yet started, as before consent allows it.
    protected static void stopAdsSdk() {
        ReflectionHelpers.<AtomicBoolean>getStaticField(GoogleUMPMgrBx.class, "isMobileAdsInitializeCalled").set(false);
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    // The scripts that the engine got, in order.
    protected static List<String> scriptEvents() {
        return logs("Cocos2dxJS");
    }

    protected static String lastEvent() {
        List<String> events = scriptEvents();
        // Throws when the scripts got nothing yet.
        return events.get(events.size() - 1);
    }

    protected static String emit(String name, String value) {
        // The value goes in as is; pass it already escaped, as the scripts get it.
        return "cc.game.emit('" + name + "','" + value + "');";
    }
}
