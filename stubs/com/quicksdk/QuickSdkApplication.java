package com.quicksdk;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for QuickSDK's application class: it only logs its start.
 */
public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(QuickSDK.TAG, "application onCreate");
    }
}
