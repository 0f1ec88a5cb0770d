/*
 * Tests CommonHubBx's device work and JSHelpBx's script escaping on a Robolectric activity. The
 * avatar tests go through the whole chain: a pick request, a crop screen from android-crop, and
 * the saved 300x300 file with its success event. The other tests cover the ways that chain can
 * stop early, then the device facts, the id fallback, the emulator check and the store link.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.service.CommonHubBx;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class DeviceJobsTest extends AppTestBase {

    /**
     * Writes a blank ARGB image of the given size as a PNG file, to serve as the picked photo.
     */
    private static void writePng(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eventReachesTheScriptsEscaped() {
        // Escaping doubles each backslash, puts a backslash before each quote, and turns a newline
        // into the two characters \n, so the text fits inside the quoted emit call.
        JSHelpBx.sendStrToJSBx("NAME", "it's a\\b\nc");
        assertEquals(emit("NAME", "it\\'s a\\\\b\\nc"), lastEvent());
    }

    @Test
    public void avatarIsPickedCroppedAndSavedAt300() throws Exception {
        String dir = app.getCacheDir().getPath() + "/";
        // With a folder given, the hub starts the picker with android-crop's pick request code.
        CommonHubBx.chooseFaceBx(dir);
        IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);

        File picked = new File(dir, "picked.png");
        writePng(picked, 640, 480);
        // Returning a picked file makes the hub start the crop screen: the picked image as its
        // source, tempBx.png in the same folder as its output, and a 1:1 aspect ratio.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        assertEquals(Uri.fromFile(new File(dir + "tempBx.png")), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));

        // android-crop's own crop screen makes its crop box in the background, and Done does
        // nothing until it is there; then it crops, saves and answers.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Tries at most 3000 times with a 10 ms sleep each, about 30 seconds, running the main
        // looper and clicking Done until the screen finishes.
        for (int i = 0; i < 3000 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            screen.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            Thread.sleep(10);
        }
        // Hands the crop screen's answer back to the app. The hub then writes bxTemp.png scaled to
        // 300x300 and emits Crop_SUCCEED.
        shadowOf(app).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Bitmap saved = BitmapFactory.decodeFile(dir + "bxTemp.png");
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertEquals(emit("Crop_SUCCEED", ""), lastEvent());
    }

    @Test
    public void avatarCancelledOrWithoutDirDoesNothingAndCropErrorIsShown() {
        // A null folder starts no picker at all.
        CommonHubBx.chooseFaceBx(null);
        assertNull(shadowOf(app).getNextStartedActivityForResult());

        CommonHubBx.chooseFaceBx(app.getCacheDir().getPath() + "/");
        IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        // A cancelled pick does not lead on to the crop screen.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivityForResult());

        // A crop error shows its exception message as a toast and sends no success event.
        shadowOf(app).callOnActivityResult(Crop.REQUEST_CROP, Crop.RESULT_ERROR,
                new Intent().putExtra("error", new IOException("crop failed")));
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast());
        assertTrue(scriptEvents().stream().noneMatch(e -> e.contains("Crop_SUCCEED")));
    }

    @Test
    public void deviceFactsComeFromTheDeviceAndTheManifest() {
        assertEquals(Build.MODEL, CommonHubBx.getDeviceModel());
        // The version code and name come from the app's manifest: 13 and 1.1.2.
        assertEquals(13, CommonHubBx.getAppVerNum());
        assertEquals("1.1.2", CommonHubBx.getAppVerName());

        // With no ANDROID_ID set, the hub makes a UUID and returns the same one on the next call.
        // Once an ANDROID_ID is set, that value is returned as it is.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String uuid = CommonHubBx.getUUIDBx();
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, CommonHubBx.getUUIDBx());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", CommonHubBx.getUUIDBx());

        // Listing x86_64 among the ABIs counts as an emulator (1); arm64-v8a alone does not (0).
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "x86_64"});
        assertEquals(1, CommonHubBx.isEmuBx());
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        assertEquals(0, CommonHubBx.isEmuBx());
    }

    @Test
    public void storePageOpensInPlayStore() {
        CommonHubBx.jumpGPStore();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.aldenix.kxjunte", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }
}
