/*
 * Sends a named string event from Java to the game script by evaluating a cc.game.emit call on the
 * GL thread.
 */
package org.cocos2dx.javascript.common;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSHelpBx
{
    public static void sendStrToJSBx(final String eventName, final String eventValue)
    {
        // Evaluation is queued on the GL thread, so callers on other threads never touch the
        // engine directly.
        JavaUtilsBx.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format(
                        "cc.game.emit('%s','%s');", escapeJs(eventName), escapeJs(eventValue)));
            }
        });
    }

    // escape for use inside a single-quoted JS string literal
    private static String escapeJs(String value)
    {
        if (value == null) return null;
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again; for example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
