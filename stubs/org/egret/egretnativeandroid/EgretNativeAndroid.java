package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret native player. It runs no JS and draws nothing: it keeps the config, the
 * entry URL and the JS names the app registers, logs what native code sends to the game, and lets
 * the game's side be played through {@link #callFromGame}.
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootFrameLayout;
    private String url;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        this.rootFrameLayout = new FrameLayout(context);
        Log.i(TAG, "initialize: " + url);
        return url != null && url.length() > 0;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** Native code calling the game's JS. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "callExternalInterface " + name + ": " + message);
    }

    /** The game's JS calling the native interface registered under name. */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void exitGame() {
        Log.i(TAG, "exitGame " + url);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }
}
