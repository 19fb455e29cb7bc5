/*
 * Application subclass whose onCreate only defers to QuickSdkApplication, adding no setup of its
 * own.
 */
package com.calraria.xy;

import com.quicksdk.QuickSdkApplication;

/**
 * quicksdk的Application
 */
public class MQApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
