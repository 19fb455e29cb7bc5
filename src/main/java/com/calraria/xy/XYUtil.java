/*
 * Static helpers for the game activity: reading manifest meta-data, checking permissions, making
 * random IDs, storing private preferences, copying raw or asset files to disk once, restarting the
 * app and showing toasts. Methods that take no Context use the Activity stored by setActivity, so
 * it must be called first. getMetaData also caches the ApplicationInfo that restartGame reads.
 */
package com.calraria.xy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class XYUtil {
    private static Activity activity;
    /**
     * Loaded lazily by getMetaData; it stays null if the lookup fails, and the next call then
     * tries again.
     */
    private static ApplicationInfo appInfo = null;
    private static String TAG = "XYUtil";
    private static String PREFERENCE_NAME = "XY_PREFERENCE"; // SharedPreference 文件名

    public static void setActivity(Activity instance) {
        activity = instance;
    }

    public static String getMetaData(final String name) {
        if(XYUtil.appInfo == null) {
            try {
                XYUtil.appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
            }
        }
        // Lookup failure, no meta-data block and a missing key all give "", so callers test only
        // for an empty string.
        if (XYUtil.appInfo == null || XYUtil.appInfo.metaData == null) {
            return "";
        }
        // 未配置的键返回空串
        Object value = XYUtil.appInfo.metaData.get(name);
        return value != null ? value.toString() : "";
    }

    public static boolean checkPermissions(Context context, String[] permissions){
        // Returns true if any listed non-empty permission is still missing. For example, with ["",
        // CAMERA] and camera denied, the blank entry is skipped and the result is true. Below API
        // 23 it is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            for (String permission : permissions) {
                if (!permission.isEmpty() && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String  generateUUID(){
        // A random UUID has 36 characters; removing the four dashes leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void saveSharedPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public static String getSharedPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
        // Missing keys read as "".
        return settings.getString(key, "");
    }

    public static void copyFilesFromRaw(Context context, String localPath,int resId) {
        File file = new File(localPath);
        try (InputStream is = context.getResources().openRawResource(resId)) {
            // An existing file is left as it is, so the copy happens only once per path.
            if (!file.exists()) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    int ch;
                    // At least one byte, so that an empty resource ends the loop.
                    byte[] buffer = new byte[Math.max(is.available(), 1)];
                    while ((ch = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, ch);
                    }
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A part-written copy is removed, so that the next call copies it again.
            file.delete();
            e.printStackTrace();
        }
    }

    public static void copyFilesFromAssets(Context context, String localPath,String assetsFilePath) {
        File file = new File(localPath);
        try {
            // The asset is opened only when the target is missing.
            if (!file.exists()) {
                try (InputStream is = context.getAssets().open(assetsFilePath);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    int ch;
                    byte[] buffer = new byte[Math.max(is.available(), 1)];
                    while ((ch = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, ch);
                    }
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing asset, or a target that can't be created, lands here, and no file is
            // deleted.
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        }
    }

    public static void restartGame(){
        // Needs appInfo from an earlier successful getMetaData call, as in onCreate's enterGame.
        String packName = XYUtil.appInfo.packageName;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // The process is killed right after the launch request, whether or not a launch intent was
        // found.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void showToast(String msg){
        // Uses the Activity stored by setActivity as the toast's context.
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
    }
}
