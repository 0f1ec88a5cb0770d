package org.cocos2dx.javascript.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;

public class JavaUtilsBx
{
    /**
     * The running activity, set first thing in AppActivity.onCreate; the hubs reach Android
     * through it.
     */
    public static AppActivity app;

    // The image file decoded and scaled to width x height.
    public static Bitmap getBMap(String path, int width, int height)
    {
        // A missing or undecodable file gives a null bitmap, and the scaling then throws.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true);
    }

    public static void showToast(final String text)
    {
        // May be called from any thread, since the toast is made on the UI thread; app must be set
        // first.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Opens the store app storePackage on the page of appPackage.
    public static void jumpAppStore(String appPackage, String storePackage)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        intent.setPackage(storePackage);
        // Throws ActivityNotFoundException when no app of storePackage can open the link.
        app.startActivity(intent);
    }
}
