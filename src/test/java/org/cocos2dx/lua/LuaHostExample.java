/*
 * Prints what a game would see at each step instead of asserting, so the SDK layer's answers can
 * be read end to end.
 */
package org.cocos2dx.lua;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import checkserver.LoginCheckServer;

/**
 * Does the engine's part, no more: starts the game's activity, registers a Lua function for each
 * answer key and calls the SdkAdapter.lua* methods in the order a game does. Run it with
 * mvn -B test -Dtest=LuaHostExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHostExample {

    /**
     * The Lua ids are positions plus one, so onLuaDoSdkFlash is 1 and onLuaDoSdkExit is 12.
     */
    private static final String[] KEYS = {"onLuaDoSdkFlash", "onLuaDoSdkInit", "onLuaDoSdkLoginBefore",
            "onLuaDoSdkLogin", "onLuaDoSdkLoginAfter", "onLuaDoSdkLoginVerify", "onLuaDoSdkSubmitData",
            "onLuaDoSdkPay", "envLogout", "onLuaDoSdkExtra", "onLuaDoSdkInstall", "onLuaDoSdkExit"};

    @Test
    public void runGame() throws Exception {
        LoginCheckServer server = LoginCheckServer.start();
        // Set before any SDK call, so the verification step below goes to this local server.
        System.setProperty("checkuserinfo.url", server.url());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (int i = 0; i < KEYS.length; i++) {
            SdkAdapter.luaDoSdkRegLuaFunction(i + 1, KEYS[i]);
        }
        System.out.println("app: " + SdkAdapter.luaGetApplicationName() + " " + SdkAdapter.luaGetPackageName()
                + " " + SdkAdapter.luaGetVersionName() + " (" + SdkAdapter.luaGetVersionCode() + ")");
        System.out.println("sys: " + SdkAdapter.luaGetSysInfo());
        System.out.println("sdk: " + SdkAdapter.luaGetSdkName() + " " + SdkAdapter.luaGetSdkSubName() + " "
                + SdkAdapter.luaGetSdkSign() + " " + SdkAdapter.luaGetSdkBinVersion() + " "
                + SdkAdapter.luaGetSdkLangName());
        SdkAdapter.luaDoSdkFlash("{}");
        SdkAdapter.luaDoSdkInit("{}");
        SdkAdapter.luaDoSdkLoginBefore("{}");
        // Login comes before verification, role data and pay; the other tests show that
        // verification answers 0 without a login.
        SdkAdapter.luaDoSdkLogin("{}");
        SdkAdapter.luaDoSdkLoginAfter("{}");
        SdkAdapter.luaDoSdkLoginVerify("{}");
        SdkAdapter.luaDoSdkSubmitData(LuaTestBase.roleJson("enterServer", "1"));
        SdkAdapter.luaDoSdkPay(LuaTestBase.payJson("2"));
        SdkAdapter.luaDoSdkExtra("{}");
        // luaDoSdkExit is not called, since ChannelJobsTest shows that it kills the process.
        SdkAdapter.luaDoSdkLogout("{}");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key leaves the activity finishing, as ChannelJobsTest asserts.
        System.out.println("finishing after the back key: " + activity.isFinishing());
        // Stopped last, so the earlier verification still reaches it.
        server.stop();
    }
}
