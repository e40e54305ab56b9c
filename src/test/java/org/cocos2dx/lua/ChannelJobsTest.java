/*
 * Robolectric tests of the jobs SdkAdapter hands to the channel: login, logout, pay, role reports
 * and ending the game. Each job is checked through the channel proxy's log, the SdkLog lines and
 * the answers that registered Lua functions receive. The proxy's test setters make the channel
 * refuse a login or accept a payment.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zhengchong.zcgamesdk.ZCProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends LuaTestBase {

    /**
     * The answer envLogout receives for each logout.
     */
    private static final String LOGGED_OUT = "{\"optionId\":\"1\"}";

    @Test
    public void loginAnswersTheChannelAccountThenTheHeldUid() throws Exception {
        register(1, "onLuaDoSdkLogin");
        SdkAdapter.luaDoSdkLogin("{}");
        String account = lastChannelAccount();
        // The second login leaves the channel account unchanged, and both answers carry it as
        // userid.
        SdkAdapter.luaDoSdkLogin("{}");

        assertEquals(account, lastChannelAccount());
        List<String> answers = answers(1);
        assertEquals(2, answers.size());
        for (String answer : answers) {
            JSONObject json = new JSONObject(answer);
            assertEquals("1", json.getString("isSuccess"));
            assertEquals(account, json.getString("userid"));
        }
    }

    @Test
    public void aFailedOrCancelledLoginAnswersLua() {
        register(1, "onLuaDoSdkLogin");
        ZCProxy.setLoginRefusalForTest("network down");
        SdkAdapter.luaDoSdkLogin("{}");
        // A network failure and a cancel give the same answer, so Lua can't tell them apart.
        ZCProxy.setLoginRefusalForTest("cancel");
        SdkAdapter.luaDoSdkLogin("{}");

        String refused = "{\"sdkLogin\":\"1\",\"isSuccess\":\"0\"}";
        assertEquals(Arrays.asList(refused, refused), answers(1));
    }

    @Test
    public void logoutsFromTheGameAndTheChannelReachLua() throws Exception {
        register(1, "envLogout");
        register(2, "onLuaDoSdkLoginVerify");

        SdkAdapter.luaDoSdkLogin("{}");
        ZCProxy.exitLogin(activity);
        // A logout started by the channel reaches envLogout once.
        assertEquals(Collections.singletonList(LOGGED_OUT), answers(1));

        SdkAdapter.luaDoSdkLogin("{}");
        SdkAdapter.luaDoSdkLogout("{}");
        // The game's own logout adds two more answers.
        assertEquals(Arrays.asList(LOGGED_OUT, LOGGED_OUT, LOGGED_OUT), answers(1));
        assertTrue(logs("ZCProxy").contains("exitLogin"));

        SdkAdapter.luaDoSdkLoginVerify("{}");
        // After the logout, verification answers isSuccess 0.
        assertEquals("0", new JSONObject(answers(2).get(0)).getString("isSuccess"));
    }

    @Test
    public void payHandsTheOrderToTheChannelAndAnswersLua() throws Exception {
        register(1, "onLuaDoSdkPay");
        SdkAdapter.luaDoSdkPay(payJson("2"));

        // The whole order reaches startPay in one line: role, server, order sn, amount, product
        // and callback URL.
        assertTrue(logs("ZCProxy").contains("startPay zone=Zone 1 zone_id=s1 role=Hero role_id=r7 order=sn-42"
                + " order_amount=6 product_id=g60 product_name=Gems product_quantity=1"
                + " callback=https://sdk.example/callback/1001/2002"));
        List<String> answers = answers(1);
        assertEquals("1", new JSONObject(answers.get(0)).getString("isSuccess"));
        assertEquals("", answers.get(1));
        // Without a paying channel, the first SdkLog line carries one prefix and then the payment
        // JSON, whose first key is order_id; after setPaysForTest(true) the next line carries
        // another prefix.
        assertTrue(logs("SdkLog").get(0).startsWith("支付上报失败{\"order_id\":\"sn-42\""));

        ZCProxy.setPaysForTest(true);
        SdkAdapter.luaDoSdkPay(payJson("2"));
        assertTrue(logs("SdkLog").get(1).startsWith("支付上报成功{\"order_id\":\"sn-42\""));

        SdkAdapter.luaDoSdkPay(payJson("1"));
        SdkAdapter.luaDoSdkPay("{\"payType\":\"2\"}");
        answers = answers(1);
        // The last two calls, payType 1 and an order holding only payType, add three answers: one
        // isSuccess 0 and two empty strings. They add no SdkLog line.
        assertEquals(7, answers.size());
        assertEquals("0", new JSONObject(answers.get(4)).getString("isSuccess"));
        assertEquals(Arrays.asList("", ""), answers.subList(5, 7));
        assertEquals(2, logs("SdkLog").size());
    }

    @Test
    public void roleDataReachesTheChannelWithItsRoleType() throws Exception {
        register(1, "onLuaDoSdkSubmitData");
        SdkAdapter.luaDoSdkSubmitData(roleJson("enterServer", "1"));
        SdkAdapter.luaDoSdkSubmitData(roleJson("enterServer", "0"));
        SdkAdapter.luaDoSdkSubmitData(roleJson("levelUp", "0"));

        // The report line shows the role's fields, with balance 0.
        assertTrue(logs("ZCProxy").contains("reportRoleInfo role=Hero role_id=r7 game_name=Lua Game"
                + " zone=Zone 1 zone_id=s1 role_level=9 balance=0"));
        // The role type becomes lower case, and enterServer with flag 1 is reported as createrole;
        // each JSON is the one SuperHelper.setData builds.
        assertEquals(Arrays.asList("角色上报成功{\"role_id\":\"r7\",\"role_type\":\"createrole\"}",
                "角色上报成功{\"role_id\":\"r7\",\"role_type\":\"enterserver\"}",
                "角色上报成功{\"role_id\":\"r7\",\"role_type\":\"levelup\"}"), logs("SdkLog"));
        assertEquals(Arrays.asList("", "", ""), answers(1));
    }

    @Test
    public void backKeyAndExitEndTheGame() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key ends the activity, and luaDoSdkExit also kills the process.
        assertTrue(activity.isFinishing());

        SdkAdapter.luaDoSdkExit("{}");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
