package org.cocos2dx.lua;

import com.zhengchong.zcgamesdk.ZCProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's activity as Android does and reads what reached the Lua bridge.
 */
abstract class LuaTestBase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // The SDK's singletons outlive a test: end any session an earlier test left.
        ZCProxy.exitLogin(activity);
        ZCProxy.setPaysForTest(false);
        ZCProxy.setLoginRefusalForTest(null);
    }

    /** Registers a Lua function for the key, as the Lua scripts do. */
    protected static void register(int funcId, String key) {
        SdkAdapter.luaDoSdkRegLuaFunction(funcId, key);
    }

    /** The strings that reached the Lua function, in order. */
    protected static List<String> answers(int funcId) {
        List<String> answers = new ArrayList<>();
        // The trailing space keeps a call to id 12 from matching id 1.
        String prefix = "call " + funcId + " ";
        for (String message : logs("Cocos2dxLuaJavaBridge")) {
            if (message.startsWith(prefix)) {
                // The rest is kept whole; it may hold spaces or be empty.
                answers.add(message.substring(prefix.length()));
            }
        }
        return answers;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** A game's pay request. */
    static String payJson(String payType) throws Exception {
        return new JSONObject().put("platformId", "p").put("userId", "u").put("serverId", "s1")
                .put("serverName", "Zone 1").put("serverTime", "1700000000").put("roleId", "r7")
                .put("roleName", "Hero").put("goodsId", "g60").put("goodsPrice", "650")
                .put("goodsName", "Gems").put("goodsDesc", "60 gems").put("productId", "g60")
                .put("orderId", "sn-42").put("uniqueId", "q").put("extbase64encode", "ZXh0")
                .put("payType", payType).put("roleLevel", "9").put("currStone", "0")
                .put("roleVipLevel", "1").put("factionName", "").toString();
    }

    /** A game's role data. */
    static String roleJson(String subType, String isWelcome) throws Exception {
        // roleCTime goes in as a JSON number; every other field is a string.
        return new JSONObject().put("roleId", "r7").put("roleName", "Hero").put("roleLevel", "9")
                .put("roleCTime", 1700000000L).put("serverId", "s1").put("serverName", "Zone 1")
                .put("subType", subType).put("isWelcome", isWelcome).put("roleSex", "1")
                .put("fightPower", "100").put("roleVipLevel", "1").put("factionId", "")
                .put("factionName", "").put("factionJob", "").put("factionJobName", "")
                .put("currStone", "0").put("friendIds", "").toString();
    }

    /** The id of the account the channel stand-in signed in last. */
    protected static String lastChannelAccount() {
        String account = null;
        // The last sign-in logged wins; null when none was logged.
        for (String message : logs("ZCProxy")) {
            if (message.startsWith("signed in account ")) {
                account = message.substring("signed in account ".length());
            }
        }
        return account;
    }
}
