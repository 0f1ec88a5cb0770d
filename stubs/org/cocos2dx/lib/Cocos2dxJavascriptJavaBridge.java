// Stand-in for the Cocos2d-x script bridge. There is no script engine here, so each script is
// logged under the tag "Cocos2dxJS", where a run or a test reads what the scripts would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJS", value);
    }
}
