/*
 * Gives hubs a do-nothing version of every SDKInterfaceBx callback, so a hub overrides only the
 * ones it needs. init stores the context in a protected field that subclasses can read in their
 * later callbacks.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The base of every hub: init keeps the context, and the other callbacks do nothing unless a hub
 * overrides them.
 */
public class SDKClassBx implements SDKInterfaceBx {
    /**
     * Null until init runs. AppActivity passes itself to init, so in this program it holds the
     * activity.
     */
    protected Context mContextBx;

    @Override
    public void init(Context context) {
        // A hub that overrides init keeps this field null unless its override calls this one.
        mContextBx = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView surfaceView) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
