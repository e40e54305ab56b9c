package com.mellerel.presenter;

import android.app.Activity;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.ManifestManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to the SDK layer: owns the channel handle, keeps the listeners it is given and
 * forwards each call to the handle, whose answers reach those listeners.
 */
public class SuperHelper {

    /**
     * Made on first use. geApi has no locking, so two threads calling it first at once could each
     * make one.
     */
    private static SuperHelper api = null;

    private DoHandle handle;
    private String game_id;

    /**
     * Package-private so DoHandle can answer them directly. Each holds the listener of the latest
     * call only.
     */
    LoginListen loginListen;
    LogoutListen logoutListen;
    PayListen payListen;

    public static SuperHelper geApi() {
        if (api == null) {
            api = new SuperHelper();
        }
        return api;
    }

    /**
     * Makes the channel handle for the game's activity, which forwards its lifecycle to it.
     */
    public DoHandle init(Activity activity) {
        // Each init makes a fresh handle; login, logout, pay, setData and EndGame throw
        // NullPointerException before the first init.
        handle = new KepanDo(activity);
        // A numeric GAME_ID such as 2002 comes back as the text "2002"; a missing one gives null.
        game_id = ManifestManage.init(activity).meta_data("GAME_ID");
        handle.set_game_id(game_id);
        handle.set_package_name(activity.getPackageName());
        return handle;
    }

    public static String getqudaoID(Activity activity) {
        return ManifestManage.init(activity).meta_data("QUDAO_ID");
    }

    public String getGame_id() {
        return game_id;
    }

    public void register_logoutListen(LogoutListen logoutListen) {
        this.logoutListen = logoutListen;
    }

    public void login(LoginListen loginListen) {
        // Stored before handle.login, so an answer given during that call still finds it.
        this.loginListen = loginListen;
        handle.login();
    }

    public void logout(LogoutListen logoutListen) {
        this.logoutListen = logoutListen;
        handle.logout();
    }

    public void pay(MellerelPay mellerelPay, PayListen payListen) {
        this.payListen = payListen;
        handle.pay(mellerelPay);
    }

    /**
     * Hands the role to the channel, then tells the listener which role and role type went.
     */
    public void setData(GameInfor gameInfor, GameInforListen gameInforListen) {
        // The listener hears success once game_info returns, whatever the channel does with the
        // role. A null role id or type leaves that key out.
        handle.game_info(gameInfor);
        try {
            gameInforListen.game_info_success(new JSONObject().put("role_id", gameInfor.getRole_id())
                    .put("role_type", gameInfor.getRole_type()).toString());
        } catch (JSONException e) {
            gameInforListen.game_info_defeat(e.toString());
        }
    }

    public void EndGame(LogoutGameListen logoutGameListen) {
        handle.logout_game(logoutGameListen);
    }
}
