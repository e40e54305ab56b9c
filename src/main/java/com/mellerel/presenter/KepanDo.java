/*
 * Connects the DoHandle operations to the ZCProxy SDK. The constructor reads APP_ID and APP_KEY
 * from manifest meta-data and initialises ZCProxy with a receiver. The receiver turns login,
 * logout and payment results into SuperHelper listener calls and DoHandle send_* reports. login,
 * game_info, child_pay and logout_game only start ZCProxy calls, and their outcomes arrive later
 * through that receiver. The inherited joData and gameInfor fields hold session state, and both
 * logout paths clear them. Some activity lifecycle hooks are passed on to ZCProxy, and the rest
 * only log.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.ManifestManage;
import com.mellerel.superutil.ScreenUtils;
import com.zhengchong.zcgamesdk.ZCProxy;
import com.zhengchong.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.zhengchong.zcgamesdk.model.GameRoleInfo;
import com.zhengchong.zcgamesdk.model.PayInfo;
import com.zhengchong.zcgamesdk.model.SubAccount;

public class KepanDo extends DoHandle {

    /**
     * Application label, loaded once here and sent as the game name in every role report.
     */
    private CharSequence appName;
    private LogoutGameListen logoutGameListen;

    public KepanDo(Activity activity) {
        super(activity);
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        ManifestManage manifestManage = ManifestManage.init(activity);
        String appId = manifestManage.meta_data("APP_ID");
        String appKey = manifestManage.meta_data("APP_KEY");
        // The orientation argument is 0 when ScreenUtils reports a horizontal screen and 1
        // otherwise, so a landscape game passes 0.
        ZCProxy.init(activity,appId,appKey, ScreenUtils.isHorizontalScreen(activity)?0:1, new ZCSDKEventReceiver() {
            @Override
            public void onZCInitSuccess() {
                LogUtil.w(Constant.tagWarn,"初始化成功");
            }

            @Override
            public void onZCInitFailed(String s) {
                LogUtil.w(Constant.tagWarn,"初始化失败:" + s);
            }

            @Override
            public void onZCLoginSuccess(SubAccount subAccount) {
                LogUtil.w(Constant.tagWarn,"登录成功:" + subAccount.getName());
                // Only the account id is passed on to the inherited three-argument login, and the
                // other two arguments are empty strings.
                KepanDo.this.login("",subAccount.getId(),"");
            }

            @Override
            public void onZCLoginFailed(String s) {
                LogUtil.w(Constant.tagWarn,"登录失败:" + s);
                // A failed login and a cancelled login go to different listener methods:
                // login_defeat here and defeat below.
                SuperHelper.geApi().loginListen.login_defeat(s);
            }

            @Override
            public void onZCLoginCancel(String s) {
                LogUtil.w(Constant.tagWarn,"取消登录");
                SuperHelper.geApi().loginListen.defeat(s);
            }

            @Override
            public void onZCLogoutSuccess() {
                LogUtil.w(Constant.tagWarn,"退出登录");
                // String concatenation turns a null joData into the text "null", so the listener
                // still gets a non-null string.
                KepanDo.this.send_logout_listen_success("" + KepanDo.this.joData);
                // The fields are cleared only after the report, so the listener sees the data of
                // the session that is ending.
                KepanDo.this.joData = null;
                KepanDo.this.gameInfor = null;
            }

            @Override
            public void onZCPaySuccess() {
                LogUtil.w(Constant.tagWarn,"支付成功");
                // Payment results report joPay as it was set for the current order, stringified
                // the same way as joData.
                KepanDo.this.send_pay_listen_success("" + KepanDo.this.joPay);
            }

            @Override
            public void onZCPayFailed(String s) {
                LogUtil.w(Constant.tagWarn,"支付失败");
                // Failure and cancellation both end in send_pay_listen_defeat, so listeners cannot
                // tell them apart.
                KepanDo.this.send_pay_listen_defeat("" + KepanDo.this.joPay);
            }

            @Override
            public void onZCPayCancel() {
                LogUtil.w(Constant.tagWarn,"已取消支付");
                KepanDo.this.send_pay_listen_defeat("" + KepanDo.this.joPay);
            }
        });
    }

    @Override
    public void set_game_id(String gameId) {
        LogUtil.w(Constant.tagWarn,"set_game_id:" + gameId);
    }

    @Override
    public void set_package_name(String packagename) {
        LogUtil.w(Constant.tagWarn,"set_package_name:" + packagename);
    }

    @Override
    public void login() {
        LogUtil.w(Constant.tagWarn,"login");
        // Nothing is returned here, and the result arrives later through onZCLoginSuccess,
        // onZCLoginFailed or onZCLoginCancel.
        ZCProxy.startLogin(activity);
    }

    /**
     * Builds the role report from the inherited gameInfor, and throws NullPointerException if
     * gameInfor is null, as it is after either logout path.
     */
    private GameRoleInfo createRoleInfo(){
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setRole(gameInfor.getRole_name());
        gameRoleInfo.setRole_id(gameInfor.getRole_id());
        gameRoleInfo.setGame_name(appName.toString());
        gameRoleInfo.setZone(gameInfor.getService_name());
        gameRoleInfo.setZone_id(gameInfor.getService_id());
        gameRoleInfo.setRole_level(gameInfor.getRole_level());
        gameRoleInfo.setBalance(gameInfor.getMoney());
        return gameRoleInfo;
    }

    @Override
    public void game_info(GameInfor gi) {
        LogUtil.w(Constant.tagWarn,"game_info");
        setData(gi);
        // The report is built after setData(gi) has run, from the inherited gameInfor field.
        ZCProxy.reportRoleInfo(activity,createRoleInfo());
    }

    @Override
    protected void child_pay(MellerelPay sp) {
        // Maps MellerelPay onto PayInfo, using the inherited order_id as the order number. Numeric
        // amounts become strings, so a count of 1 is sent as "1". The outcome comes back through
        // the onZCPay callbacks.
        SuperHelper superHelper = SuperHelper.geApi();
        LogUtil.w(Constant.tagWarn,"child_pay");
        PayInfo payInfo = new PayInfo();
        payInfo.setZone(sp.getService_name());
        payInfo.setZone_id(sp.getService_id());
        payInfo.setRole(sp.getRole_name());
        payInfo.setRole_id(sp.getRole_id());
        payInfo.setOrder(order_id);
        payInfo.setOrder_amount(String.valueOf(sp.getMoney()));
        payInfo.setProduct_id(sp.getGood_id());
        payInfo.setProduct_name(sp.getGood_name());
        payInfo.setProduct_quantity(String.valueOf(sp.getCount()));
        // The callback path adds the channel id and the game id, separated by slashes, to a fixed
        // base address.
        payInfo.setCallback("https://sdk.example/callback/" + SuperHelper.getqudaoID(activity) + "/" + superHelper.getGame_id());
        ZCProxy.startPay(activity, payInfo);
    }

    @Override
    public void logout() {
        LogUtil.w(Constant.tagWarn,"logout");
        ZCProxy.exitLogin(activity);
        // Success is reported right away without waiting for onZCLogoutSuccess, and then the
        // session fields are cleared.
        send_logout_listen_success("" + joData);
        joData = null;
        gameInfor = null;
    }

    @Override
    public void logout_game(LogoutGameListen logoutGameListen) {
        LogUtil.w(Constant.tagWarn,"logout_game");
        // The listener is stored before exitApp is started.
        this.logoutGameListen = logoutGameListen;
        ZCProxy.exitApp(activity);
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn,"activity_creat");
    }

    @Override
    public void activity_newIntent(Intent intent) {
        LogUtil.w(Constant.tagWarn,"activity_newIntent");
    }

    @Override
    public void activity_restart() {
        LogUtil.w(Constant.tagWarn,"activity_restart");
        // ZCProxy receives only restart, resume, pause, stop, destroy and permission results, and
        // the other hooks just log.
        ZCProxy.onZCRestart();
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn,"activity_restore_instance_state");
    }

    @Override
    public void activity_resume() {
        LogUtil.w(Constant.tagWarn,"activity_resume");
        ZCProxy.onZCResume();
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        LogUtil.w(Constant.tagWarn,"activity_configurationChanged");
    }

    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn,"activity_start");
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn,"activity_save_instance_state");
    }

    @Override
    public void activity_pause() {
        LogUtil.w(Constant.tagWarn,"activity_pause");
        ZCProxy.onZCPause();
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] grantResult, int[] grantResults) {
        LogUtil.w(Constant.tagWarn,"activity_RequestPermissionsResult");
        ZCProxy.onZCRequestPermissionsResult(requestCode, grantResult, grantResults);
    }

    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn,"activity_stop");
        ZCProxy.onZCStop();
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        LogUtil.w(Constant.tagWarn,"activity_Result");
    }

    @Override
    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn,"activity_destroy");
        ZCProxy.onZCDestroy();
    }
}
