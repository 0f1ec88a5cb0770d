/*
 * An SDKClassBx service whose initialization only runs the base class's setup.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;

public class LineHubBx extends SDKClassBx {
    
    @Override
    public void init(Context context) {
        super.init(context);
    }

}
