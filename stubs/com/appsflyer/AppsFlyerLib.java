// Stand-in for the AppsFlyer SDK, which would report to AppsFlyer's servers: it logs what it is
// given under the tag "AppsFlyer". With no install referrer here, start reports an organic install.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        Log.i("AppsFlyer", "init " + devKey);
        return this;
    }

    /**
     * Calls back at once on this thread; the SDK answers asynchronously.
     */
    public void start(Context context) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        if (listener != null) listener.onConversionDataSuccess(conversionData);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}
