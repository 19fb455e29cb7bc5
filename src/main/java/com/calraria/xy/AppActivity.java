/*
 * Binds the game activity to QuickSDK in both directions. Notifiers registered in onSDKListener
 * turn the SDK's login, logout, account-switch, pay and exit successes into callbackSDK* calls
 * posted with runOnUiThread, while init results, cancels and failures only log or show a toast.
 * The onSDK* overrides turn game requests into SDK calls: login and logout go through User, and
 * payments and role reports copy a BSDKInfo into OrderInfo and GameRoleInfo. Each lifecycle hook
 * forwards to the Sdk method of the same stage.
 */
package com.calraria.xy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * sdk
 */
public class AppActivity extends XYActivity {
    /**
     * Passed with APP_KEY to Sdk.init in onSDKInit. Neither is final, so code in the package can
     * change them, but a change takes effect only if made before that call.
     */
    static String APP_ID = "YOUR_PRODUCT_CODE";
    static String APP_KEY = "YOUR_PRODUCT_KEY";

    @Override
    public void initBeforeCreate() {
        QuickSDK.getInstance().setIsLandScape(true);//设置为横屏
        QuickSDK.getInstance().setDebugMode(false);
    }

    @Override
    protected void onSDKListener() {
        QuickSDK quickSDK = QuickSDK.getInstance();
//初始化回调
        quickSDK.setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("SDK", "SDK初始化成功");
            }

            @Override
            public void onFailed(String message, String trace) {
                XYUtil.showToast("SDK初始化失败:" + message);
            }
        });

//登录
        quickSDK.setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null userInfo sends nothing to the game, so that login produces neither a
                // success nor a failure callback.
                AppActivity.this.runOnUiThread(() -> {
                    if (userInfo != null) {//必须是主线程
                        //为游戏提供sdk用户id
                        AppActivity.this.callbackSDKLogin(0, userInfo.getUID(), userInfo.getToken(), null);
                    }
                });
            }


            @Override
            public void onCancel() {
                // Cancel and failure only show a toast and do not call callbackSDKLogin, so the
                // game is not told the attempt ended.
                XYUtil.showToast("取消登陆");
            }

            @Override
            public void onFailed(String message, String trace) {
                XYUtil.showToast("登陆失败:" + message);

            }
        });

//注销
        quickSDK.setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                // Logout success reaches the game as callbackSDKLogout(0) on the UI thread; a
                // failed logout is only logged.
                AppActivity.this.runOnUiThread(() -> {
                    AppActivity.this.callbackSDKLogout(0);
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("SDK", "注销失败");

            }
        });

//切换
        quickSDK.setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful switch is reported to the game as a logout. The new user's UID and
                // token are not passed on, and a null userInfo reports nothing.
                if (userInfo != null) {
                    AppActivity.this.runOnUiThread(() -> {
                        AppActivity.this.callbackSDKLogout(0);
                    });
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("SDK", "切换账号失败");
                XYUtil.showToast("切换账号失败:" + message);
            }

            @Override
            public void onCancel() {
                Log.i("SDK", "取消切换账号");

            }
        });

//支付
        quickSDK.setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // callbackSDKPay takes the game's order ID before the SDK's, the reverse of this
                // notifier's parameter order.
                AppActivity.this.runOnUiThread(() -> {
                    AppActivity.this.callbackSDKPay(0, cpOrderID, sdkOrderID, extrasParams);
                });
            }

            @Override
            public void onCancel(String cpOrderID) {
                // Cancel and failure only show a toast; callbackSDKPay is made for success alone.
                XYUtil.showToast("支付取消");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                XYUtil.showToast("支付失败");
            }
        });

//退出
        quickSDK.setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // The same callbackSDKExit(0) that onSDKExit makes directly when the channel has
                // no exit dialog.
                AppActivity.this.runOnUiThread(() -> {
                    AppActivity.this.callbackSDKExit(0);
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("SDK", "退出失败：" + message);
            }
        });

    }

    @Override
    protected void onSDKInit() {
        // Initialises the SDK with the two static values; success or failure is reported through
        // the InitNotifier set in onSDKListener.
        Sdk.getInstance().init(this, APP_ID, APP_KEY);
    }

    @Override
    protected void onSDKLogin(String arg) {
        // The outcome arrives through the LoginNotifier, not as a return value.
        User.getInstance().login(this);
    }

    @Override
    protected void onSDKLogout(String arg) {
        // The outcome arrives through the LogoutNotifier.
        User.getInstance().logout(this);
    }

    @Override
    protected void onSDKPay(BSDKInfo pay) {
        //游戏角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Copies a BSDKInfo filled by setInfo with pay set to true. Unset fields go out at their
        // defaults, such as an empty order ID, amount 0 and count 1. Numeric role fields are sent
        // as decimal text, e.g. role_level 35 as "35".
        OrderInfo orderInfo = new OrderInfo();
        gameRoleInfo.setServerID(pay.server_id);
        gameRoleInfo.setServerName(pay.server_name);
        gameRoleInfo.setGameRoleID(pay.role_id);
        gameRoleInfo.setGameRoleName(pay.role_name);
        gameRoleInfo.setGameUserLevel(String.valueOf(pay.role_level));
        gameRoleInfo.setVipLevel(String.valueOf(pay.vip_level));
        gameRoleInfo.setGameBalance(String.valueOf(pay.currency));
        gameRoleInfo.setPartyName(pay.party_name);
        gameRoleInfo.setRoleCreateTime(String.valueOf(pay.create_ts));
        orderInfo.setCpOrderID(pay.cp_order);
        orderInfo.setGoodsID(pay.product_id);
        orderInfo.setGoodsName(pay.product_name);
        orderInfo.setGoodsDesc(pay.product_desc);
        orderInfo.setCount(pay.buy_count);
        // The amount is pay_money, the whole-unit price, not pay_money_cent; a price of "6" sends
        // 6.
        orderInfo.setAmount(pay.pay_money);
        // This is either the extraInfo from the pay JSON or the pipe-joined string built by
        // getOrderExtraParams.
        orderInfo.setExtrasParams(pay.notice_arg);
        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
    }

    @Override
    protected void onSDKSubmitRole(BSDKInfo info) {
        //游戏角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // The flag passed to setGameRoleInfo below is true only when info_type is "create" in any
        // letter case. "enter", "update" or an empty type report as not a creation.
        gameRoleInfo.setServerID(info.server_id);//服务器id
        gameRoleInfo.setServerName(info.server_name);//服务器名称
        gameRoleInfo.setGameRoleID(info.role_id);//玩家角色ID
        gameRoleInfo.setGameRoleName(info.role_name);//玩家角色名
        gameRoleInfo.setGameUserLevel(String.valueOf(info.role_level));//等级
        // Only role_sex 1 gives "女", and setInfo sets it only for gender 2 or above, so a gender
        // of 0 or 1, a negative one or a missing one sends "男".
        gameRoleInfo.setGameRoleGender(info.role_sex == 1 ? "女" : "男");
        gameRoleInfo.setVipLevel(String.valueOf(info.vip_level));//vip等级
        gameRoleInfo.setGameBalance(String.valueOf(info.currency));//元宝数量
        gameRoleInfo.setRoleCreateTime(String.valueOf(info.create_ts));//创建角色时间
        gameRoleInfo.setProfessionId(info.career_id);
        gameRoleInfo.setProfession(info.career_name);
        gameRoleInfo.setGameRolePower(String.valueOf(info.power));
        gameRoleInfo.setPartyId(info.party_id);
        gameRoleInfo.setPartyName(info.party_name);
        gameRoleInfo.setPartyRoleId(info.leader_id);
        gameRoleInfo.setPartyRoleName(info.leader_name);
        //上传游戏角色信息
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, info.info_type.equalsIgnoreCase("create"));
    }

    @Override
    protected void onSDKExit(String arg, KeyEvent keyEvent) {
        // The channel dialog's result comes back through the ExitNotifier. The direct call below
        // runs on the calling thread, not via runOnUiThread.
        if (QuickSDK.getInstance().isShowExitDialog()) { // 调用渠道的退出框
            Sdk.getInstance().exit(this);
        } else {
            // 渠道没有退出框时直接回调退出
            this.callbackSDKExit(0);
        }
    }

    @Override
    protected void onSDKCreate(Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(this);
    }

    @Override
    protected void onSDKStart() {
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onSDKRestart() {
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onSDKPause() {
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onSDKResume() {
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onSDKStop() {
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onSDKDestroy() {
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onSDKNewIntent(Intent intent) {
        // Only the intent is passed, not the Activity, unlike the other hooks.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSDKActivityResult(int requestCode, int resultCode, Intent intent) {
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }
}
