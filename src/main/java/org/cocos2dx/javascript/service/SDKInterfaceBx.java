/*
 * Declares a contract for an SDK component that gets a Context through init and a GLSurfaceView,
 * then receives Android activity lifecycle, configuration, saved-state, new-intent, back-press and
 * activity-result callbacks.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterfaceBx {

    void init(Context context);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void setGLSurfaceView(GLSurfaceView surfaceView);

    void onConfigurationChanged(Configuration newConfig);

    void onRestart();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onBackPressed();

    /**
     * Parameters match those of Android's Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
