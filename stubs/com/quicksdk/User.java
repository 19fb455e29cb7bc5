/*
 * Answers synchronously through QuickSDK's notifiers, which must be set first; each login gets a
 * new random UID and token.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's sign-in: login signs in a new guest, logout always succeeds, role
 * reports are logged.
 */
public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID("guest-" + UUID.randomUUID());
        userInfo.setToken(UUID.randomUUID().toString());
        Log.i(QuickSDK.TAG, "login guest " + userInfo.getUID());
        QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo " + roleInfo + " isCreate=" + isCreate);
    }
}
