/*
 * Splash screen with a white background; when the splash stops, it opens AppActivity and finishes
 * itself.
 */
package com.calraria.xy;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 闪屏
 */
public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        // 闪屏结束后，启动真正的Activity
        startActivity(new Intent(this, AppActivity.class));
        // Finishing removes the splash, so Back from the game does not return to it.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
