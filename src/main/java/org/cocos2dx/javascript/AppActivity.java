/*
 * Runs the game's Android entry point and fans every Activity lifecycle and result callback out to
 * a fixed list of SDK hubs. onCreate sets the shared activity reference, inits the hubs in array
 * order, then starts attribution and the consent request. Each later callback calls the superclass
 * first and then each hub in the same order; back presses are the exception and reach the hubs
 * before the superclass. The hubs get nothing from this class beyond the activity passed to init
 * and the callbacks themselves.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.common.JavaUtilsBx;
import org.cocos2dx.javascript.service.CommonHubBx;
import org.cocos2dx.javascript.service.FacebookHubBx;
import org.cocos2dx.javascript.service.GoogleAdmobHubBx;
import org.cocos2dx.javascript.service.GoogleCommonHubBx;
import org.cocos2dx.javascript.service.GoogleLoginHubBx;
import org.cocos2dx.javascript.service.GooglePayHubBx;
import org.cocos2dx.javascript.service.GoogleUMPMgrBx;
import org.cocos2dx.javascript.service.LineHubBx;
import org.cocos2dx.javascript.service.SDKInterfaceBx;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start: sets JavaUtilsBx.app, inits every hub, and hands each Activity callback on to all
 * of them.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Built with the activity, one instance of each hub. The array order is the order in which
     * every callback reaches the hubs, and AppActivityTest checks the init order against it.
     */
    private final SDKInterfaceBx[] hubsBx = {new CommonHubBx(), new FacebookHubBx(),
            new GoogleAdmobHubBx(), new GoogleCommonHubBx(), new GoogleLoginHubBx(),
            new GooglePayHubBx(), new LineHubBx()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hubs init, since several of them read it there.
        JavaUtilsBx.app = this;
        for (SDKInterfaceBx hub : hubsBx) {
            hub.init(this);
            // Logged at error level under the tag "[AppActivity]", which AppActivityTest reads to
            // check that each hub was initialised and in what order.
            Log.e("[AppActivity]", "init " + hub.getClass().getSimpleName());
        }
        // Runs after the hub loop, so attribution starts only once every hub has its context.
        MyAppsflyer.onCreate(this);
        // Last step of startup; the tests expect the ads SDK to be started exactly once after this
        // consent request.
        GoogleUMPMgrBx.requestContestInfo(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (SDKInterfaceBx hub : hubsBx) hub.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (SDKInterfaceBx hub : hubsBx) hub.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (SDKInterfaceBx hub : hubsBx) hub.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (SDKInterfaceBx hub : hubsBx) hub.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (SDKInterfaceBx hub : hubsBx) hub.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (SDKInterfaceBx hub : hubsBx) hub.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (SDKInterfaceBx hub : hubsBx) hub.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (SDKInterfaceBx hub : hubsBx) hub.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (SDKInterfaceBx hub : hubsBx) hub.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (SDKInterfaceBx hub : hubsBx) hub.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (SDKInterfaceBx hub : hubsBx) hub.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Hubs see the back press before the superclass handles it, the reverse of the order used
        // for the other callbacks.
        for (SDKInterfaceBx hub : hubsBx) hub.onBackPressed();
        super.onBackPressed();
    }
}
