/*
 * Holds the fixed keys and IDs that the AppsFlyer, AdMob and Google code read, plus a debug flag.
 */
package org.cocos2dx.javascript.common;

public class JavaDefBx
{
    public static final boolean DDZDEBUG = false;

    public static final String AfDevKeyBx = "YOUR_APPSFLYER_DEV_KEY";

    public static final String Google_AdmobIDBx = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String Google_SecretBx = "YOUR_GOOGLE_CLIENT_ID";
}
