/*
 * Drives AppActivity under Robolectric from each of the app's starting points: the launcher
 * through the splash, the activity's own creation, or the game's JS calling a registered name on
 * the Egret player. Each test reads results from what the code leaves behind: Android log lines
 * under the EgretNative, QuickSDK, SDK and XY tags, the latest toast, started intents, and the
 * static sign-in fields on XYActivity. Static state outlives any one activity, so the @Before hook
 * clears it before each test. exitStatusOf installs a security manager so that a System.exit call
 * is recorded instead of ending the test JVM.
 */
package com.calraria.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's jobs, each from where it starts: the launcher, AppActivity's creation, or a JS name. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * A role report as the game's JS sends it. Gender "2" and infoType "create" are what the role
     * test expects to see as gameRoleGender=女 and isCreate=true, and replacing "create" with
     * "update" gives its second report.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"gender\":\"2\",\"infoType\":\"create\"}";

    /**
     * Each create() call replaces controller and activity, so player() and the assertions always
     * act on the most recent activity.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /**
     * roleReportReachesTheSdkOnlyWhileLoggedIn relies on every test starting with an empty sdkUid
     * and a BSDKInfo last uid of "".
     */
    @Before
    public void loggedOut() {
        XYActivity.sdkUid = "";
        BSDKInfo.reset("");
    }

    private AppActivity create() {
        // setup() runs create, start, postCreate, resume and visible in that order, so the
        // activity is fully on screen before any assertion.
        controller = Robolectric.buildActivity(AppActivity.class);
        activity = controller.setup().get();
        return activity;
    }

    private EgretNativeAndroid player() {
        // Reads the activity's private egretNative field by reflection; it only works after
        // create() has set activity.
        return ReflectionHelpers.getField(activity, "egretNative");
    }

    /** Plays the game's JS calling a registered name, then lets the main looper run. */
    private void js(String name, String message) {
        player().callFromGame(name, message);
        // Idling the main looper lets anything the handler posted, such as a callback to JS, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's JS received under a name, in order, from the player's log. */
    private List<String> jsGot(String name) {
        List<String> got = new ArrayList<>();
        // The player logs each message sent to JS as "callExternalInterface <name>: <message>", so
        // stripping the prefix leaves the payload. For example, "callExternalInterface
        // SdkLogoutCallback: " yields the empty string.
        String prefix = "callExternalInterface " + name + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNative")) {
            if (item.msg.startsWith(prefix)) {
                got.add(item.msg.substring(prefix.length()));
            }
        }
        return got;
    }

    /**
     * Returns whole messages under a tag that begin with start, in log order. The trailing space
     * in prefixes such as "init " or "pay " keeps other lines from matching.
     */
    private List<String> logged(String tag, String start) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static <T> T notifier(String name) {
        // Reads a notifier the app registered on the QuickSDK singleton, so a test can fire an
        // answer itself: cancel, failure, account switch or a paid order.
        return ReflectionHelpers.getField(QuickSDK.getInstance(), name);
    }

    /**
     * Allows every permission check, so installing it changes nothing else. It only vetoes
     * System.exit, recording the status and throwing out of the exit call.
     */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Stays null when nothing asked to exit, which is how a test asserts that no exit
         * happened.
         */
        Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    /** Runs an action that should end the process, and returns the exit status it asked for. */
    static Integer exitStatusOf(Runnable action) {
        ExitTrap trap = new ExitTrap();
        // Installing a security manager at run time only works on a Java runtime that still
        // permits it. Newer runtimes refuse unless the java.security.manager property allows it.
        System.setSecurityManager(trap);
        try {
            action.run();
        } catch (SecurityException exited) {
            // System.exit was stopped by the trap.
        } finally {
            // The trap is removed even when the action fails in another way, so later tests run
            // without it.
            System.setSecurityManager(null);
        }
        return trap.status;
    }

    @Test
    public void launchRunsTheSplashOutAndOpensTheGame() throws Exception {
        // Launches through the manifest's launcher intent and runs the main looper to the end of
        // its tasks. By then the splash has started the next activity and finished itself.
        Activity splash = Start.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.getApplication() instanceof MQApplication);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Start.open(next) instanceof AppActivity);
    }

    @Test
    public void startConfiguresThePlayerAndTheSdkAndShowsTheGame() {
        create();
        assertTrue(player().config.immersiveMode);
        assertTrue(player().config.clearCache);
        QuickSDK sdk = QuickSDK.getInstance();
        // These fields hold what the activity passed to setIsLandScape and setDebugMode.
        assertTrue(ReflectionHelpers.<Boolean>getField(sdk, "landScape"));
        assertFalse(ReflectionHelpers.<Boolean>getField(sdk, "debugMode"));
        // All six notifiers must be registered: Sdk, User and Payment call them without checking
        // for null.
        for (String name : new String[] {"initNotifier", "loginNotifier", "logoutNotifier",
                "switchAccountNotifier", "payNotifier", "exitNotifier"}) {
            assertNotNull(name, notifier(name));
        }
        // Exactly one init-success line shows that the SDK initialised once during creation.
        assertEquals(1, logged("SDK", "SDK初始化成功").size());
        // The entry URL comes from the gameEntry meta-data; XYUtilTest reads the same value.
        assertEquals(1, logged("XY", "enterGame: http://localhost:8080/index.html").size());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(player().getRootFrameLayout(), content.getChildAt(0));
    }

    @Test
    public void startWithoutGameEntryToastsAndShowsNoPlayer() {
        // Putting an ApplicationInfo with empty meta-data into XYUtil's static appInfo makes the
        // gameEntry lookup come back empty.
        ApplicationInfo noEntry = new ApplicationInfo();
        noEntry.metaData = new Bundle();
        ReflectionHelpers.setStaticField(XYUtil.class, "appInfo", noEntry);
        try {
            create();
            assertEquals("游戏入口没有配置", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        } finally {
            // Resetting appInfo in finally keeps the empty meta-data from reaching later tests.
            ReflectionHelpers.setStaticField(XYUtil.class, "appInfo", null);
        }
    }

    @Test
    public void sdkInitRunsOnceHoweverOftenJsAsks() {
        controller = Robolectric.buildActivity(AppActivity.class);
        // The activity is built but not yet created, so sdkInitDelay can be set first. With a 1000
        // ms delay, no init line has been logged right after setup.
        activity = controller.get();
        activity.sdkInitDelay = 1000;
        controller.setup();
        assertTrue(logged("QuickSDK", "init ").isEmpty());
        // Two JS init requests are followed by two seconds of main-looper time, longer than the
        // 1000 ms delay. Sdk.init still logs only once, so init must run only once.
        js("init", "{}");
        js("init", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, logged("QuickSDK", "init ").size());
        assertEquals(1, logged("SDK", "SDK初始化成功").size());
    }

    @Test
    public void loginSendsTheGuestToJs() throws Exception {
        create();
        js("login", "");
        JSONObject got = new JSONObject(jsGot("SdkLoginCallback").get(0));
        // The uid handed to JS is the non-empty guest uid from User.login. The same uid and token
        // are stored in XYActivity's statics.
        assertTrue(got.getString("uid").length() > 0);
        assertEquals(got.getString("uid"), XYActivity.sdkUid);
        assertEquals(got.getString("token"), XYActivity.sdkToken);
    }

    @Test
    public void loginFallsBackToTokenAndToastsCancelAndFailure() throws Exception {
        create();
        LoginNotifier login = notifier("loginNotifier");
        // A login answer with an empty UID and token "abc": JS still gets uid "", but
        // XYActivity.sdkUid falls back to "abc".
        UserInfo noUid = new UserInfo();
        noUid.setUID("");
        noUid.setToken("abc");
        login.onSuccess(noUid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", new JSONObject(jsGot("SdkLoginCallback").get(0)).getString("uid"));
        assertEquals("abc", XYActivity.sdkUid);

        // Cancel and failure only toast and send nothing to JS. The failure toast appends the
        // first argument, so onFailed("net", "") gives text ending in ":net".
        login.onCancel();
        assertEquals("取消登陆", ShadowToast.getTextOfLatestToast());
        login.onFailed("net", "");
        assertEquals("登陆失败:net", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAndSwitchAccountClearTheUserForJs() {
        create();
        js("login", "");
        // Logout sends an empty message under SdkLogoutCallback and clears sdkUid.
        js("logout", "");
        assertEquals(List.of(""), jsGot("SdkLogoutCallback"));
        assertEquals("", XYActivity.sdkUid);

        js("login", "");
        ((SwitchAccountNotifier) notifier("switchAccountNotifier")).onSuccess(new UserInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("", ""), jsGot("SdkLogoutCallback"));
        assertEquals("", XYActivity.sdkUid);
    }

    @Test
    public void payHandsTheOrderToBillingAndReportsTheAnswer() throws Exception {
        create();
        // No productDesc or count is given, so the logged OrderInfo shows goodsDesc equal to the
        // product name and count=1. Price "6" becomes amount=6.
        js("pay", "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"10\",\"orderId\":\"o1\",\"productId\":\"p1\",\"productName\":\"Gem\","
                + "\"price\":\"6\",\"extraInfo\":\"x1\"}");
        String paid = logged("QuickSDK", "pay ").get(0);
        assertTrue(paid, paid.contains("cpOrderID=o1, goodsID=p1, goodsName=Gem, goodsDesc=Gem, count=1, amount=6, extrasParams=x1"));
        assertTrue(paid, paid.contains("serverID=1, serverName=S1, gameRoleID=r1, gameRoleName=Hero, gameUserLevel=10"));
        // Payment.pay answers failed at once; the app toasts on failure and sends nothing to
        // SdkPayCallback.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(jsGot("SdkPayCallback").isEmpty());

        ((PayNotifier) notifier("payNotifier")).onSuccess("sdk9", "o1", "x1");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject got = new JSONObject(jsGot("SdkPayCallback").get(0));
        assertEquals(0, got.getInt("status"));
        assertEquals("o1", got.getString("order"));
        assertEquals("x1", got.getString("ext"));
    }

    @Test
    public void roleReportReachesTheSdkOnlyWhileLoggedIn() {
        create();
        // Before login, the role must not reach User.setGameRoleInfo at all.
        js("roleInfo", ROLE);
        assertTrue(logged("QuickSDK", "setGameRoleInfo").isEmpty());

        js("login", "");
        // Both report and roleInfo forward the role. "create" gives isCreate=true and "update"
        // gives false.
        js("report", ROLE);
        js("roleInfo", ROLE.replace("create", "update"));
        List<String> roles = logged("QuickSDK", "setGameRoleInfo");
        assertEquals(2, roles.size());
        assertTrue(roles.get(0), roles.get(0).contains("serverID=1, serverName=S1, gameRoleID=r1, "
                + "gameRoleName=Hero, gameUserLevel=10, gameRoleGender=女"));
        assertTrue(roles.get(0), roles.get(0).endsWith("isCreate=true"));
        assertTrue(roles.get(1), roles.get(1).endsWith("isCreate=false"));
    }

    @Test
    public void exitFromJsBackKeyOrExitAppEndsTheGameAndTheProcess() {
        create();
        // Exit from JS goes through Sdk.exit, whose answer finishes the activity, sends exitGame
        // to the player, and asks for exit status 0.
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> js("exit", "")));
        assertEquals(1, logged("QuickSDK", "exit").size());
        assertTrue(activity.isFinishing());
        assertEquals(1, logged("EgretNative", "exitGame").size());

        // Each exit case needs a new activity, because the previous one is already finishing.
        create();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(activity.isFinishing());

        create();
        // changeTimeRepeat with a repeat count of 1 makes a held-key repeat, which must not exit
        // (null status). exitApp from JS then does exit.
        KeyEvent repeat = KeyEvent.changeTimeRepeat(back, back.getEventTime(), 1);
        assertNull(exitStatusOf(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, repeat)));
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> js("exitApp", "")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openLinkViewsTheUrlOnlyWithATarget() {
        create();
        // A url without a target, and a message that is not JSON, start nothing. Only target
        // "_blank" opens an ACTION_VIEW intent for the url.
        js("openLink", "{\"url\":\"http://localhost/news\"}");
        js("openLink", "not json");
        assertNull(shadowOf(activity).getNextStartedActivity());
        js("openLink", "{\"url\":\"http://localhost/news\",\"target\":\"_blank\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost/news"), view.getData());
    }

    @Test
    public void lifecycleReachesThePlayerAndTheSdk() {
        create();
        // Walks the activity through every lifecycle call and a new intent, so each one reaches
        // Sdk's logging.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        activity.startActivityForResult(new Intent("pick"), 7);
        // RESULT_OK is -1, hence the expected "onActivityResult 7 -1" line.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        for (String call : new String[] {"onCreate", "onStart", "onRestart", "onPause", "onResume",
                "onStop", "onDestroy", "onNewIntent", "onActivityResult 7 -1"}) {
            assertFalse(call, logged("QuickSDK", call).isEmpty());
        }
        // Two pauses come from the two pause() calls. Two resumes come from the one inside setup()
        // plus the later resume().
        assertEquals(2, logged("EgretNative", "pause").size());
        assertEquals(2, logged("EgretNative", "resume").size());
    }

    @Test
    public void extraAndLogOnlyNamesReachTheirHandlers() {
        create();
        List<String> got = new ArrayList<>();
        // A JS name registered after creation still gets its message exactly as sent.
        activity.addExternalInterfaces("share", got::add);
        js("share", "hello");
        assertEquals(List.of("hello"), got);
        // sendToNative and the three names starting with @ are only logged under XY, as "Get
        // message: ..." or "Get <name>: ...".
        js("sendToNative", "m1");
        js("@onState", "s1");
        js("@onError", "e1");
        js("@onJSError", "j1");
        assertEquals(1, logged("XY", "Get message: m1").size());
        assertEquals(1, logged("XY", "Get @onState: s1").size());
        assertEquals(1, logged("XY", "Get @onError: e1").size());
        assertEquals(1, logged("XY", "Get @onJSError: j1").size());
    }
}
