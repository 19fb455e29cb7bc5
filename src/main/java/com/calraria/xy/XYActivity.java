/*
 * Hosts an Egret native game runtime in an Android Activity and connects it to a platform SDK that
 * a subclass supplies. onCreate builds the runtime and registers the named JS-to-native
 * interfaces. It then runs the subclass setup hooks and starts SDK init, either at once or after
 * sdkInitDelay, and finally loads the game from the gameEntry meta-data. Messages from JS reach
 * static on* methods, which use the shared static instance to run the matching onSDK* hook on the
 * UI thread. The subclass answers through the callbackSDK* methods, which update sdkUid and
 * sdkToken and reply to JS through callbackJS.
 */
package com.calraria.xy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Iterator;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class XYActivity extends Activity {
    public static final String TAG = "XY";
    /**
     * Set in onCreate; every static on* bridge dereferences it, so they need onCreate to have run
     * first.
     */
    public static XYActivity instance;
    /**
     * Set by a successful login, with the token used when the SDK gives an empty uid, and reset to
     * "" by a successful logout.
     */
    public static String sdkUid = "";
    public static String sdkToken = "";

    public int logoDuration = 1000 * 7;
    /**
     * Read only once in onCreate, so a subclass must set it before super.onCreate reaches that
     * check.
     */
    public int sdkInitDelay = 0;            // SDK 初始化延时(毫秒)
    /**
     * Cleared again by a failed callbackSDKInit, so a later initSDK call can retry.
     */
    public boolean sdkInited = false;       // SDK初始化标记

    private EgretNativeAndroid egretNative;

    /**
     * Defaults are empty strings; a subclass returns its own values.
     */
    protected String getSDKOAID() { return ""; }
    protected String getSDKChannel() { return ""; }

    /**
     * Hooks for a subclass; each default does nothing. Those reached through the static bridges
     * run on the UI thread.
     */
    protected void onSDKCreate(Bundle savedInstanceState) {}
    protected void onSDKStart() {}
    protected void onSDKRestart() {}
    protected void onSDKResume() {}
    protected void onSDKPause() {}
    protected void onSDKStop() {}
    protected void onSDKDestroy() {}

    protected void onSDKListener(){}
    protected void onSDKInit(){}
    protected void onSDKNewIntent(Intent intent){}
    protected void onSDKActivityResult(int requestCode, int resultCode, Intent data){}
    protected void onSDKWindowFocusChanged(boolean hasFocus) {}
    protected void onSDKRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
    protected void onSDKSaveInstanceState(Bundle outState){}
    protected void onSDKConfigurationChanged(Configuration newConfig){}
    /**
     * initReporter runs from initBeforeCreate before SDK init starts; setReporter receives sdkUid
     * after each successful login.
     */
    public void initReporter(){}
    public void onReporter(final String args){}
    public void setReporter(final String args){}

    protected void onSDKBackPressed(){}

    protected void onSDKLogin(final String args){}
    protected void onSDKUserInfo(final String args){}
    protected void onSDKLogout(final String args){}
    protected void onSDKRNVerify(final String args){}
    /**
     * Pay info is parsed with setInfo(json, true), while role info uses false.
     */
    protected void onSDKPay(BSDKInfo info){}
    protected void onSDKReport(final String body){}
    protected void onSDKExit(final String args, final KeyEvent evt){}
    protected void onSDKFloating(final boolean args){}
    protected void onSDKSubmitRole(BSDKInfo info){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both statics are set first because the bridges, and XYUtil.showToast inside initNative,
        // rely on them.
        XYUtil.setActivity(this);
        XYActivity.instance = this;

        // The runtime must exist before any interface can be registered on it.
        this.initNative();
        this.setExternalInterfaces();

        this.initBeforeCreate();
        this.addListener();

        // With a positive delay, initSDK runs later through a Handler; at 0 it runs now, and a JS
        // "init" message can also trigger it.
        if(this.sdkInitDelay > 0) {
            this.initDelay();
        }else{
            this.initSDK();
        }

        // Runs after SDK init was started or scheduled, and before the game view is set.
        this.onSDKCreate(savedInstanceState);

        this.enterGame();
    }

    private void initNative(){
        // 创建 EgretNativeAndroid 实例
        this.egretNative = new EgretNativeAndroid(this);

        // 检测是否支持 OpenGL ES 2.0，若不支持，则提示并返回
        if (!this.egretNative.checkGlEsVersion()) {
            XYUtil.showToast("设备不支持(OpenGL ES2)");
            return;
        }

        // 设置运行配置
        this.egretNative.config.showFPS = false;
        this.egretNative.config.fpsLogTime = 30;
        this.egretNative.config.disableNativeRender = false;
        this.egretNative.config.clearCache = true;
        this.egretNative.config.loadingTimeout = 0;
        this.egretNative.config.immersiveMode = true;
        this.egretNative.config.useCutout = true;
    }

    private void enterGame(){
        // 获取游戏入口网址
        String url = XYUtil.getMetaData("gameEntry");
        Log.i(TAG, "enterGame: "+url);
        // getMetaData returns "" for a missing key, so this catches an unconfigured entry.
        if(url.length() == 0){
            XYUtil.showToast("游戏入口没有配置");
            return;
        }
        // On failure no content view is set.
        if(!this.egretNative.initialize(url)){
            XYUtil.showToast("原生游戏初始化失败");
            return;
        }
        setContentView(egretNative.getRootFrameLayout());
    }

    /**
     * Each name is what the game's JS calls; the callback gets the single string message sent with
     * that call.
     */
    private void setExternalInterfaces(){
        egretNative.setExternalInterface("init", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onInit(message);
            }
        });

        egretNative.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onLogin(message);
            }
        });

        egretNative.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onPay(message);
            }
        });

        egretNative.setExternalInterface("roleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onUpdateRole(message);
            }
        });

        egretNative.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onLogout(message);
            }
        });

        egretNative.setExternalInterface("exit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onExit(message);
            }
        });

        egretNative.setExternalInterface("report", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                XYActivity.onUpdateRole(message);
            }
        });

        egretNative.setExternalInterface("openLink", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Expects JSON with "url" and "target"; if either key is missing, getString
                // throws, nothing is opened and the exception is only logged.
                try {
                    JSONObject object = new JSONObject(message);
                    String url = object.getString("url");
                    object.getString("target");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        egretNative.setExternalInterface("exitApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is ignored; status 0 takes the full exit path.
                XYActivity.this.callbackSDKExit(0);
            }
        });

        egretNative.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
            }
        });

        // The @-prefixed handlers only log what they receive.
        egretNative.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        egretNative.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        egretNative.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    /**
     * Lets a subclass register more JS names; it needs initNative to have run, since it uses
     * egretNative.
     */
    public void addExternalInterfaces(String method, ExtInterface ext){
        this.egretNative.setExternalInterface(method, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ext.call(message);
            }
        });
    }

    public void initBeforeCreate(){
        this.initReporter();
    }

    public void addListener(){
        this.onSDKListener();
    }

    public void initSDK(){
        // Makes repeated calls, from onCreate, the delay timer or JS "init", run the subclass init
        // at most once per success.
        if(this.sdkInited){
            return;
        }
        this.sdkInited = true;
        // 子类 SDK 初始化
        runOnUiThread(() -> XYActivity.instance.onSDKInit());
    }

    public void initDelay(){
        // The Handler is bound to the calling thread's looper, the main thread when called from
        // onCreate.
        final Handler initHandler = new Handler();
        initHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XYActivity.this.initSDK();
                initHandler.removeCallbacks(this);
            }
        }, this.sdkInitDelay);
    }

    public static void onInit(final String json){
        // The JSON argument is unused; only the init trigger matters.
        XYActivity.instance.initSDK();
    }

    public static void onLogin(final String json){
        instance.runOnUiThread(() -> instance.onSDKLogin(json));
    }

    public static void onCreateRole(final String json){
        instance.runOnUiThread(() -> instance.onSDKUserInfo(json));
    }

    public static void onUpdateRole(final String json){
        instance.runOnUiThread(()->{
            // A role is submitted only after a login has set a non-empty sdkUid that equals
            // BSDKInfo.lastUid; otherwise the message is dropped.
            if(!XYActivity.sdkUid.equals(BSDKInfo.lastUid)
               || XYActivity.sdkUid.length() <= 0){
                return;
            }
            BSDKInfo info = new BSDKInfo();
            info.setInfo(json,false);
            XYActivity.instance.onSDKSubmitRole(info);
        });
    }

    public static void onPay(final String json){
        instance.runOnUiThread(() -> {
            BSDKInfo info = new BSDKInfo();
            info.setInfo(json,true);
            XYActivity.instance.onSDKPay(info);
        });
    }

    public static void onLogout(final String json){
        instance.runOnUiThread(() -> XYActivity.instance.onSDKLogout(json));
    }

    public static void onExit(final String json){
        instance.runOnUiThread(() -> XYActivity.instance.onSDKExit(json, null));
    }

    public static void onReport(final String json){
        instance.runOnUiThread(() -> XYActivity.instance.onSDKReport(json));
    }

    protected void callbackSDKInit(int statusCode, String msg) {
        // 0 means success; any other code shows a toast and clears sdkInited so init can be tried
        // again.
        if (statusCode == 0) {
            Log.i("SDK", "SDK初始化成功");
        } else {
            XYUtil.showToast("SDK初始化失败");
            this.sdkInited = false;
        }
    }
    /**
     * Sends JS {"uid","token"} plus every ext key as a string. An ext key named uid or token
     * overwrites those fields.
     */
    protected void callbackSDKLogin(int statusCode, String uid, String token, JSONObject ext) {
        if (statusCode == 0) {
            Log.i("SDK", "登录成功");
            try {
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("token", token);
                if(ext != null) {
                    Iterator<String> keys = ext.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        data.put(key, ext.getString(key));
                    }
                }
                // An empty uid falls back to the token. The JSON is already built, so with uid ""
                // and token "abc", JS gets uid "" while sdkUid becomes "abc".
                uid = (uid.length() > 0) ? uid : token;
                XYActivity.sdkUid = uid;
                XYActivity.sdkToken = token;
                BSDKInfo.reset(XYActivity.sdkUid);
                this.setReporter(XYActivity.sdkUid);
                callbackJS("SdkLoginCallback",data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These run even when building the reply threw, and in that case sdkUid still holds
            // its previous value.
            this.onSDKRNVerify(XYActivity.sdkUid);
            this.onSDKFloating(true);
        } else {
            Log.i("SDK", "登录失败");
            // Failure sends JS an empty string rather than a JSON object.
            callbackJS("SdkLoginCallback","");
        }
    }

    protected void callbackSDKRNVerify(int statusCode,String msg){
        Log.i("SDK", "实名认证:["+statusCode+"]"+msg);
    }

    protected void callbackSDKLogout(int statusCode) {
        // Only success clears the session and notifies JS; a failure is just logged.
        if (statusCode == 0) {
            Log.i("SDK", "注销成功");
            XYActivity.sdkUid = "";
            XYActivity.sdkToken = "";
            BSDKInfo.reset(XYActivity.sdkUid);
            this.onSDKFloating(false);
            callbackJS("SdkLogoutCallback","");
        } else {
            Log.i("SDK", "注销失败");
        }
    }

    protected void callbackSDKPay(int statusCode, String orderId,String storeId,String msgContent) {
        if (statusCode != 0) {
            Log.i("SDK", "支付失败："+msgContent);
        }

        // JS gets a reply for every status, so it must check "status". For example, status 1 with
        // order "A1" and message "m" sends {"status":1,"order":"A1","ext":"m"}.
        try {
            JSONObject data = new JSONObject();
            data.put("status",statusCode);
            data.put("order",orderId);
            data.put("ext",msgContent);
            callbackJS("SdkPayCallback",data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void callbackSDKExit(int statusCode) {
        // Any non-zero status is ignored and the app keeps running.
        if (statusCode == 0) {
            // 处理退出事件
            this.egretNative.exitGame();
            this.finish();
            System.exit(0);
        }
    }

    public void callbackJS(final String methodName, final String params)
    {
        // Posting to the UI thread lets SDK callbacks on other threads call this.
        runOnUiThread(() -> egretNative.callExternalInterface(methodName, params));
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.onSDKStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The runtime pauses before the subclass hook, and on resume it restarts before its hook.
        egretNative.pause();
        this.onSDKPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        egretNative.resume();
        this.onSDKResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        this.onSDKRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.onSDKStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.onSDKDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        this.onSDKNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        this.onSDKActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);

        this.onSDKRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.onSDKConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        this.onSDKSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.onSDKWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first down event of a back press goes to the SDK exit hook. Returning false
        // skips super, so key repeats and other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            runOnUiThread(()->{
                XYActivity.instance.onSDKExit("", event);
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the Activity does not finish here; the subclass hook decides
        // what back does.
        this.onSDKBackPressed();
    }
}
