/*
 * Starts AppsFlyer install attribution, forwards the install source to the game script, and logs
 * registration, purchase and custom events through the shared AppsFlyer instance. onCreate must
 * run before the log methods, which take their activity from JavaUtilsBx.app, so that field must
 * also be set first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.common.JavaDefBx;
import org.cocos2dx.javascript.common.JavaUtilsBx;

public class MyAppsflyer
{
    //初始化
    public static void onCreate(Context context)
    {
        //监听器
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map <String, Object> map) {
                // String.valueOf turns a missing key into the text "null", so the check compares
                // against that string and not against null; when media_source is absent, af_status
                // is reported instead.
                String myResult = String.valueOf(map.get("media_source"));
                if(myResult.equals("null")){
                    myResult =  String.valueOf(map.get("af_status"));
                }
                Log.e("[MyAppsflyer]", "安装来源=" + myResult);
                // The chosen source reaches the script as the AF_SOURCE_BX event, run on the GL
                // thread.
                JSHelpBx.sendStrToJSBx("AF_SOURCE_BX",myResult);
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e("MyAppsflyer", "onConversionDataFail: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map <String, String> map) {}
            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e("MyAppsflyer", "onAttributionFailure : " + errorMessage);
            }
        };

        //appsflyer开始
        AppsFlyerLib.getInstance().init(JavaDefBx.AfDevKeyBx, conversionListener, context);
        // init only registers the dev key and the listener; start begins tracking for this
        // context.
        AppsFlyerLib.getInstance().start(context);
        Log.e("MyAppsflyer", "af init ok");
    }

    //标准完成注册 安装完成
    public static void logEventCompleteBx(String order)
    {
        // A null method logs no event at all.
        if(order!=null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_registration_method", order);
            AppsFlyerLib.getInstance().logEvent(JavaUtilsBx.app,
                    "af_complete_registration", eventValue);
            Log.e("MyAppsflyer", "logEventCompleteBx ok");
        }
    }

    //支付类型 成功付款
    public static void logEventPurchaseBx(float revenue,String productID,String productName)
    {
        // Each purchase is sent as one unit priced in USD; for example, logEventPurchaseBx(0.99f,
        // "gem_1", "gems") sends af_revenue 0.99, af_content_id gem_1, af_content_type gems and
        // af_quantity 1.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        //支付金额
        eventValue.put("af_revenue", revenue);
        //货币单位名称
        eventValue.put("af_content_type", productName);
        //内购包ID
        eventValue.put("af_content_id", productID);
        //货币类型 美元
        eventValue.put("af_currency", "USD");
        //数量
        eventValue.put("af_quantity", 1);
        AppsFlyerLib.getInstance().logEvent(JavaUtilsBx.app,
                "af_purchase", eventValue);
        Log.e("MyAppsflyer", "logEventPurchaseBx ok");
    }

    //对外接口 方便方法统计
    public static void logEventBx(String cmd,String name)
    {
        // cmd is used as the event name unchanged and name is sent as af_param_1, so any label
        // from the script can be tracked without a method of its own.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_param_1", name);
        AppsFlyerLib.getInstance().logEvent(JavaUtilsBx.app, cmd, eventValue);
        Log.e("MyAppsflyer", "logEventBx ok");
    }

}
