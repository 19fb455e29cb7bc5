/*
 * Exercises XYUtil's static helpers against a freshly set-up AppActivity for each test. It covers
 * meta-data lookup, shared preferences, UUIDs, toasts, permission checks, copying raw resources
 * and assets to files, and restarting the game.
 */
package com.calraria.xy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** XYUtil's helpers, bound to the game's activity as the app binds them. */
@RunWith(RobolectricTestRunner.class)
public class XYUtilTest {
    private Activity activity;

    @Before
    public void bind() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void metaDataPreferencesUuidAndToast() {
        // An unset meta-data key gives an empty string.
        assertEquals("http://localhost:8080/index.html", XYUtil.getMetaData("gameEntry"));
        assertEquals("", XYUtil.getMetaData("unset"));

        assertEquals("", XYUtil.getSharedPreference(activity, "account"));
        XYUtil.saveSharedPreference(activity, "account", "u1");
        assertEquals("u1", XYUtil.getSharedPreference(activity, "account"));

        String uuid = XYUtil.generateUUID();
        // The UUID is 32 lower-case hex characters with no dashes, and two calls differ.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        assertNotEquals(uuid, XYUtil.generateUUID());

        XYUtil.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkPermissionsTellsWhenARequestIsNeeded() {
        // checkPermissions returns true while a request is needed. Once CAMERA is granted it
        // returns false, so the empty name in the list is not counted.
        String[] wanted = {"", Manifest.permission.CAMERA};
        assertTrue(XYUtil.checkPermissions(activity, wanted));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(XYUtil.checkPermissions(activity, wanted));
    }

    @Test
    public void copiesFromRawAndAssetsButNeverOverwrite() throws IOException {
        File raw = new File(activity.getFilesDir(), "loaderror.html");
        XYUtil.copyFilesFromRaw(activity, raw.getPath(), android.R.raw.loaderror);
        // The raw copy must match the resource byte for byte.
        assertArrayEquals(read(activity.getResources().openRawResource(android.R.raw.loaderror)),
                Files.readAllBytes(raw.toPath()));

        File asset = new File(activity.getFilesDir(), "mask.png");
        // A file already at the target keeps its single byte, since the asset copy never
        // overwrites. Only after the file is deleted does the asset get copied.
        Files.write(asset.toPath(), new byte[] {1});
        XYUtil.copyFilesFromAssets(activity, asset.getPath(), "images/android-logo-mask.png");
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(asset.toPath()));
        assertTrue(asset.delete());
        XYUtil.copyFilesFromAssets(activity, asset.getPath(), "images/android-logo-mask.png");
        assertArrayEquals(read(activity.getAssets().open("images/android-logo-mask.png")),
                Files.readAllBytes(asset.toPath()));
    }

    private static byte[] read(InputStream in) throws IOException {
        // Try-with-resources on the parameter closes the stream once it has been read.
        try (in) {
            return in.readAllBytes();
        }
    }

    @Test
    public void restartGameLaunchesTheAppAgainAndEndsTheProcess() {
        XYUtil.getMetaData("gameEntry");
        // restartGame asks for exit status 0, and the trap stops it. The splash intent it started,
        // with FLAG_ACTIVITY_CLEAR_TOP, is still recorded on the activity.
        assertEquals(Integer.valueOf(0), AppActivityTest.exitStatusOf(XYUtil::restartGame));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
