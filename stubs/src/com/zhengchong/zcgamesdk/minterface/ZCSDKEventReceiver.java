package com.zhengchong.zcgamesdk.minterface;

import com.zhengchong.zcgamesdk.model.SubAccount;

/**
 * Stand-in for the ZC channel SDK's event receiver: the callbacks the game gets from the channel.
 */
public interface ZCSDKEventReceiver {

    void onZCInitSuccess();

    void onZCInitFailed(String s);

    void onZCLoginSuccess(SubAccount subAccount);

    void onZCLoginFailed(String s);

    void onZCLoginCancel(String s);

    void onZCLogoutSuccess();

    void onZCPaySuccess();

    void onZCPayFailed(String s);

    void onZCPayCancel();
}
