/*
 * Checks what AppActivity's startup leaves behind: the shared activity reference, hubs initialised
 * in array order, attribution started, and the ads SDK started exactly once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.common.JavaUtilsBx;
import org.cocos2dx.javascript.service.GoogleUMPMgrBx;
import org.junit.Test;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startInitsEveryHubAndStartsAdsOnceAfterConsent() {
        assertSame(app, JavaUtilsBx.app);
        assertEquals(Arrays.asList("init CommonHubBx", "init FacebookHubBx", "init GoogleAdmobHubBx",
                "init GoogleCommonHubBx", "init GoogleLoginHubBx", "init GooglePayHubBx", "init LineHubBx"),
                logs("[AppActivity]"));
        assertTrue(logs("MyAppsflyer").contains("af init ok"));
        assertTrue(GoogleUMPMgrBx.isMobileAdsSdkInitBx());
        // The Admob start message appears exactly once, so the ads SDK start did not repeat during
        // startup.
        assertEquals(1, Collections.frequency(logs("[GoogleAdmobHubBx]"), "初始化Admob 成功"));
    }
}
