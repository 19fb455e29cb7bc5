package com.calraria.xy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as the Android host: the manifest's MAIN/LAUNCHER activity
 * under the manifest's application, the splash run out on the main looper, then the activity it
 * opens. The README's start command runs it; the log prints to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Creates the launcher activity the manifest names and runs the main looper until it is idle. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launcher);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return splash;
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity splash = launch();
        Activity shown = open(shadowOf(splash).getNextStartedActivity());
        ViewGroup content = shown.findViewById(android.R.id.content);
        Log.i("Start", "on screen: " + shown.getClass().getName() + " showing " + content.getChildAt(0));
    }
}
