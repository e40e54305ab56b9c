package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of a channel handle: holds the session, role and order of the game, and answers the
 * listeners that SuperHelper keeps. A channel subclass talks to its channel SDK.
 */
public abstract class DoHandle {

    protected Activity activity;
    /** The signed-in session: super_user_id and token; null when nobody is signed in. */
    protected JSONObject joData;
    /** The latest payment: order id, goods id and amount. */
    protected JSONObject joPay;
    protected GameInfor gameInfor;
    /** The game's order sn of the latest payment. */
    protected String order_id;

    public DoHandle(Activity activity) {
        this.activity = activity;
    }

    public abstract void set_game_id(String gameId);

    public abstract void set_package_name(String packagename);

    public abstract void login();

    public abstract void game_info(GameInfor gi);

    /**
     * Called only after order_id and joPay hold this payment, so the channel may read them.
     */
    protected abstract void child_pay(MellerelPay sp);

    public abstract void logout();

    public abstract void logout_game(LogoutGameListen logoutGameListen);

    public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

    public abstract void activity_newIntent(Intent intent);

    public abstract void activity_restart();

    public abstract void activity_restore_instance_state(Bundle savedInstanceState);

    public abstract void activity_resume();

    public abstract void activity_configurationChanged(Configuration newConfig);

    public abstract void activity_start();

    public abstract void activity_save_instance_state(Bundle outState);

    public abstract void activity_pause();

    public abstract void activity_RequestPermissionsResult(int requestCode, String[] grantResult, int[] grantResults);

    public abstract void activity_stop();

    public abstract void activity_Result(int requestCode, int resultCode, Intent data);

    public abstract void activity_destroy();

    /**
     * Called once the channel has signed the user in: keeps the session and hands it to the login
     * listener.
     */
    public void login(String token, String super_user_id, String extension) {
        try {
            // A null argument leaves its key out of the session instead of failing. joData is
            // assigned only once the whole chain succeeds.
            joData = new JSONObject().put("super_user_id", super_user_id).put("token", token)
                    .put("extension", extension);
        } catch (JSONException e) {
            // On failure joData keeps the earlier session, if there was one.
            SuperHelper.geApi().loginListen.login_defeat(e.toString());
            return;
        }
        // loginListen is set by SuperHelper.login; reaching this line before that throws
        // NullPointerException.
        SuperHelper.geApi().loginListen.login_success(joData.toString());
    }

    public void setData(GameInfor gi) {
        gameInfor = gi;
    }

    /**
     * Keeps the order of this payment, then hands it to the channel.
     */
    public void pay(MellerelPay sp) {
        // Set before the JSON step, so it holds this order even when that step fails.
        order_id = sp.getGame_order_sn();
        try {
            joPay = new JSONObject().put("order_id", order_id).put("good_id", sp.getGood_id())
                    .put("money", sp.getMoney());
        } catch (JSONException e) {
            // On failure joPay keeps the previous payment and the channel is never asked.
            send_pay_listen_defeat(e.toString());
            return;
        }
        child_pay(sp);
    }

    /**
     * These go to whichever listener SuperHelper holds when the answer comes, which may belong to
     * a later call.
     */
    public void send_logout_listen_success(String resultdata) {
        SuperHelper.geApi().logoutListen.logout_success(resultdata);
    }

    public void send_pay_listen_success(String resultdata) {
        SuperHelper.geApi().payListen.pay_success(resultdata);
    }

    public void send_pay_listen_defeat(String resultdata) {
        SuperHelper.geApi().payListen.pay_defeat(resultdata);
    }
}
