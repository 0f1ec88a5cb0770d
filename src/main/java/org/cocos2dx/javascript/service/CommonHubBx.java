/*
 * Answers device and app queries for the script and runs the avatar flow. chooseFaceBx stores a
 * folder path and opens the image picker. onActivityResult sends the picked image to a square crop
 * that writes tempBx.png in that folder. The cropped file is then read back as a 300 by 300
 * bitmap, saved as bxTemp.png and announced with Crop_SUCCEED. The folder is held in a static
 * field and file names are appended to it directly, so the path must end with a separator. The
 * static helpers read the activity from JavaUtilsBx.app.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.common.JavaUtilsBx;

public class CommonHubBx extends SDKClassBx {

    /**
     * Plain string prefix: with /cache/ the crop target becomes /cache/tempBx.png.
     */
    private static String myImgPath;

    @Override
    public void init(Context paramContext) {
        super.init(paramContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // A cancelled pick is ignored, while crop results are handled for every result code so
        // that crop errors can be shown.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginHead(resultData.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleHeadData(resultCode, resultData);
        }
    }

    private void beginHead(Uri uri) {
        String path = myImgPath + "tempBx.png";
        Uri destination = Uri.fromFile(new File(path));
        // The crop result comes back through onActivityResult with REQUEST_CROP and is handled by
        // handleHeadData.
        Crop.of(uri, destination).asSquare().start(JavaUtilsBx.app);
    }

    private void handleHeadData(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {

            //本地图片转Bitmap
            Bitmap bitmap= JavaUtilsBx.getBMap(myImgPath + "tempBx.png",300,300);

            File file = new File(myImgPath + "bxTemp.png");
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                // PNG is lossless, so Android ignores the quality value 30 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
                bos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            //图片已存入cache中
            JSHelpBx.sendStrToJSBx("Crop_SUCCEED", "");
        } else if (resultCode == Crop.RESULT_ERROR) {
            JavaUtilsBx.showToast(Crop.getError(result).getMessage());
        }
    }

    //获取设备型号
    public static String getDeviceModel()
    {
        return android.os.Build.MODEL;
    }

    public static int getAppVerNum() {
        PackageManager pm = JavaUtilsBx.app.getPackageManager();
        // 1000 is returned when the package lookup fails.
        int verCode = 1000;
        try {
            PackageInfo pkg_info = pm.getPackageInfo(JavaUtilsBx.app.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            verCode = pkg_info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
    public static String getAppVerName() {
        PackageManager pm = JavaUtilsBx.app.getPackageManager();
        // "1.0.0" is returned when the package lookup fails.
        String verName = "1.0.0";
        try {
            PackageInfo pkg_info = pm.getPackageInfo(JavaUtilsBx.app.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            verName = pkg_info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getUUIDBx() {
        ContentResolver cr = JavaUtilsBx.app.getContentResolver();
        String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is unavailable, a random UUID is made once and stored under MYUUIDBX in
        // the Java_BX preferences, so later calls return the same value; the default text "null"
        // marks that nothing is stored yet.
        if (androidId == null) {
            SharedPreferences prefs = JavaUtilsBx.app.getSharedPreferences("Java_BX", Context.MODE_PRIVATE);
            androidId = prefs.getString("MYUUIDBX", "null");
            if (androidId.equals("null")) {
                androidId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("MYUUIDBX", androidId);
                // commit writes synchronously, so the ID is stored before this method returns.
                editor.commit();
            }
        }
        return androidId;
    }

    public static void chooseFaceBx(String filePath){
        myImgPath = filePath;
        // A null path clears the field and opens no picker.
        if(myImgPath==null) return;
        Crop.pickImage(JavaUtilsBx.app);
    };

    /**
     * Returns 1 when any supported ABI name contains x86, and 0 otherwise or on an exception; for
     * example, x86_64 and arm64-v8a together give 1.
     */
    public static int isEmuBx() {
        int result = 0;
        try {
            String[] abis=Build.SUPPORTED_ABIS;
            if(abis==null)return result;
            for (String abi:abis){
                if(abi!=null && !abi.isEmpty() &&abi.contains("x86"))
                    result = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void jumpGPStore(){
        // Opens this app's own listing, passing the Play Store package as the target.
        JavaUtilsBx.jumpAppStore(JavaUtilsBx.app.getPackageName(),"com.android.vending");
    }
}
