/*
 * Tests the rewarded-ad path through GoogleAdmobHubBx and the consent path through GoogleUMPMgrBx,
 * reading outcomes from the scripts sent to the engine. Each test starts from a fresh activity
 * whose startup has already run consent and started the ads SDK.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.service.GoogleAdmobHubBx;
import org.cocos2dx.javascript.service.GoogleUMPMgrBx;
import org.junit.Test;

public class AdsJobsTest extends AppTestBase {

    @Test
    public void consentStartsAdsAndShowsPrivacyOptions() {
        assertTrue(GoogleUMPMgrBx.isMobileAdsSdkInitBx());
        assertTrue(GoogleUMPMgrBx.isGdprShowBx());
        GoogleUMPMgrBx.showGdprBx();
        assertEquals(Arrays.asList("privacy options form shown"), logs("UserMessagingPlatform"));
    }

    /**
     * Returns the last count script events in order; it throws if fewer than count events were
     * sent.
     */
    private static List<String> lastEvents(int count) {
        List<String> events = scriptEvents();
        return events.subList(events.size() - count, events.size());
    }

    @Test
    public void rewardedAdIsLoadedOrTakenFromCacheShownRewardedAndPreloadedAgain() {
        assertFalse(GoogleAdmobHubBx.isCacheBx());
        GoogleAdmobHubBx.showRewardBx("first");
        // With no cached ad, one show sends five events: load, play start, play end, a second load
        // that preloads the next ad, and then the close result tagged with the placement "first".
        assertEquals(Arrays.asList(emit("EVENT_AD_LOAD_SUCCESS", ""), emit("EVENT_PLAY_AD_START", ""),
                emit("EVENT_PLAY_AD_END", ""), emit("EVENT_AD_LOAD_SUCCESS", ""), emit("AD_RESULT", "CloseReward#first")),
                lastEvents(5));
        GoogleAdmobHubBx.loadAdBx();
        assertEquals(emit("EVENT_AD_LOAD_SUCCESS", ""), lastEvent());
        assertTrue(GoogleAdmobHubBx.isCacheBx());

        // The ad is now cached, so no load comes before play start: four events, with the preload
        // coming before the result "CloseReward#box".
        GoogleAdmobHubBx.showRewardBx("box");
        assertEquals(Arrays.asList(emit("EVENT_PLAY_AD_START", ""), emit("EVENT_PLAY_AD_END", ""),
                emit("EVENT_AD_LOAD_SUCCESS", ""), emit("AD_RESULT", "CloseReward#box")), lastEvents(4));
        assertTrue(GoogleAdmobHubBx.isCacheBx());
    }

    @Test
    public void rewardedAdBeforeAdsStartIsRejected() {
        // Clearing the started flag makes the hub refuse the show and report LoadRejectGDPR for
        // the placement.
        stopAdsSdk();
        GoogleAdmobHubBx.showRewardBx("box");
        assertEquals(emit("AD_RESULT", "LoadRejectGDPR#box"), lastEvent());
    }
}
