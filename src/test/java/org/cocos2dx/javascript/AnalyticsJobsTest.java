/*
 * Tests the attribution calls of MyAppsflyer and the analytics and crash calls of
 * GoogleCommonHubBx by reading the log lines that the SDK libraries write under their own tags.
 * Most checks look only at the newest line of a tag; empty-input cases compare the line counts
 * before and after the call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;

import org.cocos2dx.javascript.service.GoogleCommonHubBx;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsJobsTest extends AppTestBase {

    /**
     * Reads only the newest line under the tag and requires every part to occur in it. An empty
     * log for the tag fails with an index error rather than an assertion.
     */
    private static void assertLogged(String tag, String... parts) {
        List<String> logs = logs(tag);
        String last = logs.get(logs.size() - 1);
        for (String part : parts) {
            assertTrue(last, last.contains(part));
        }
    }

    @Test
    public void startSendsInstallSource() {
        // Startup alone sends the install source to the scripts; in this environment the install
        // counts as Organic.
        assertTrue(scriptEvents().contains(emit("AF_SOURCE_BX", "Organic")));
    }

    @Test
    public void attributionEventsAreLogged() {
        MyAppsflyer.logEventCompleteBx("facebook");
        assertLogged("AppsFlyer", "af_complete_registration", "af_registration_method=facebook");
        int count = logs("AppsFlyer").size();
        // A null registration method logs nothing, so the line count stays the same.
        MyAppsflyer.logEventCompleteBx(null);
        assertEquals(count, logs("AppsFlyer").size());

        // A purchase reports its revenue, content id and type, and a fixed currency of USD with a
        // quantity of 1.
        MyAppsflyer.logEventPurchaseBx(4.99f, "bx_ot_sc_1", "gems");
        assertLogged("AppsFlyer", "af_purchase", "af_revenue=4.99", "af_content_id=bx_ot_sc_1",
                "af_content_type=gems", "af_currency=USD", "af_quantity=1");
        MyAppsflyer.logEventBx("open_shop", "lobby");
        assertLogged("AppsFlyer", "open_shop", "af_param_1=lobby");
    }

    @Test
    public void analyticsPropertiesUserAndEventsAreLogged() {
        GoogleCommonHubBx.setUserProBx("vip", "3");
        assertLogged("FirebaseAnalytics", "userProperty vip=3");
        GoogleCommonHubBx.setUserBx("u42");
        assertLogged("FirebaseAnalytics", "userId u42");
        GoogleCommonHubBx.logRegistrationBx("google");
        assertLogged("FirebaseAnalytics", "event sign_up", "method=google");
        Bundle params = new Bundle();
        params.putString("stage", "2");
        GoogleCommonHubBx.logEventWithBundleBx("level_up", params);
        assertLogged("FirebaseAnalytics", "event level_up", "stage=2");
        // Each key of the JSON object becomes one event parameter: {"lv":3,"mode":"duel"} gives
        // lv=3 and mode=duel.
        GoogleCommonHubBx.logCustomBx("win", "{\"lv\":3,\"mode\":\"duel\"}");
        assertLogged("FirebaseAnalytics", "event win", "lv=3", "mode=duel");
    }

    @Test
    public void customEventWithNullHasNoParametersAndBadJsonIsNotLogged() {
        // The literal string "Null" logs the event with no parameter bundle, shown as null. JSON
        // that fails to parse logs no event at all.
        GoogleCommonHubBx.logCustomBx("lose", "Null");
        assertEquals("event lose null", logs("FirebaseAnalytics").get(logs("FirebaseAnalytics").size() - 1));
        int count = logs("FirebaseAnalytics").size();
        GoogleCommonHubBx.logCustomBx("lose", "{bad");
        assertEquals(count, logs("FirebaseAnalytics").size());
    }

    @Test
    public void scriptCrashIsRecordedWithAtMostTenFrames() {
        // Builds 25 lines: main.js:10 followed by frame1 to frame24. Each line becomes the class
        // name of one frame, and only the first 10 are kept, so index 9 holds frame9.
        StringBuilder stack = new StringBuilder("main.js:10");
        for (int i = 1; i < 25; i++) {
            stack.append("\nframe").append(i);
        }
        GoogleCommonHubBx.uploadJsBx("TypeError: x is undefined", stack.toString());
        Throwable recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable;
        assertEquals("TypeError: x is undefined", recorded.getMessage());
        assertEquals(10, recorded.getStackTrace().length);
        assertEquals("main.js:10", recorded.getStackTrace()[0].getClassName());
        assertEquals("frame9", recorded.getStackTrace()[9].getClassName());
    }
}
