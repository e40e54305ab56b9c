package com.zhengchong.zcgamesdk;

import android.app.Activity;
import android.util.Log;

import com.zhengchong.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.zhengchong.zcgamesdk.model.GameRoleInfo;
import com.zhengchong.zcgamesdk.model.PayInfo;
import com.zhengchong.zcgamesdk.model.SubAccount;

/**
 * Stand-in for the ZC channel SDK (its sign-in and billing can't be had here). It signs in an
 * account it makes up (or fails or cancels the login when a test asks), answers every payment
 * unpaid unless a test has set it to pay, and logs what the game hands it.
 */
public final class ZCProxy {

    private static final String TAG = "ZCProxy";

    private static ZCSDKEventReceiver receiver;
    private static int accounts = 0;
    private static boolean pays = false;
    private static String loginRefusal = null;

    /** For tests only: whether the next payments are paid. */
    public static void setPaysForTest(boolean paid) {
        pays = paid;
    }

    /** For tests only: the next logins fail with this reason, are cancelled for "cancel", or sign in for null. */
    public static void setLoginRefusalForTest(String reason) {
        loginRefusal = reason;
    }

    public static void init(Activity activity, String appId, String appKey, int orientation, ZCSDKEventReceiver eventReceiver) {
        receiver = eventReceiver;
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey + " orientation=" + orientation);
        receiver.onZCInitSuccess();
    }

    public static void startLogin(Activity activity) {
        if ("cancel".equals(loginRefusal)) {
            receiver.onZCLoginCancel(loginRefusal);
            return;
        }
        if (loginRefusal != null) {
            receiver.onZCLoginFailed(loginRefusal);
            return;
        }
        accounts++;
        SubAccount account = new SubAccount(String.valueOf(900000 + accounts), "player" + accounts);
        Log.i(TAG, "signed in account " + account.getId());
        receiver.onZCLoginSuccess(account);
    }

    public static void exitLogin(Activity activity) {
        Log.i(TAG, "exitLogin");
        receiver.onZCLogoutSuccess();
    }

    public static void startPay(Activity activity, PayInfo payInfo) {
        Log.i(TAG, "startPay " + payInfo);
        if (pays) {
            receiver.onZCPaySuccess();
        } else {
            receiver.onZCPayFailed("unpaid");
        }
    }

    public static void reportRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.i(TAG, "reportRoleInfo " + gameRoleInfo);
    }

    public static void exitApp(Activity activity) {
        Log.i(TAG, "exitApp");
        activity.finish();
    }

    public static void onZCRestart() {
        Log.i(TAG, "onZCRestart");
    }

    public static void onZCResume() {
        Log.i(TAG, "onZCResume");
    }

    public static void onZCPause() {
        Log.i(TAG, "onZCPause");
    }

    public static void onZCStop() {
        Log.i(TAG, "onZCStop");
    }

    public static void onZCDestroy() {
        Log.i(TAG, "onZCDestroy");
    }

    public static void onZCRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onZCRequestPermissionsResult " + requestCode);
    }
}
