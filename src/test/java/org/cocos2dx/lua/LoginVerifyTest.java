/*
 * Tests login verification against a local check server, whose URL reaches the code through the
 * checkuserinfo.url system property.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import checkserver.LoginCheckServer;

@RunWith(RobolectricTestRunner.class)
public class LoginVerifyTest extends LuaTestBase {

    private LoginCheckServer server;

    @Before
    public void startCheckServer() throws Exception {
        server = LoginCheckServer.start();
        // Set before each test and cleared after it, so no other test sees this server.
        System.setProperty("checkuserinfo.url", server.url());
        register(1, "onLuaDoSdkLoginVerify");
    }

    @After
    public void stopCheckServer() {
        server.stop();
        System.clearProperty("checkuserinfo.url");
    }

    private static JSONObject lastVerify() throws Exception {
        // Reads the newest answer to the verify function.
        return new JSONObject(answers(1).get(answers(1).size() - 1));
    }

    @Test
    public void verifyAnswersNoLoginThenVerifiedThenServerDown() throws Exception {
        // Before any login, verification answers 0; after a login it answers 1 with the channel
        // account; with the server stopped it answers 2.
        SdkAdapter.luaDoSdkLoginVerify("{}");
        assertEquals("0", lastVerify().getString("isSuccess"));

        SdkAdapter.luaDoSdkLogin("{}");
        SdkAdapter.luaDoSdkLoginVerify("{}");
        assertEquals("1", lastVerify().getString("isSuccess"));
        assertEquals(lastChannelAccount(), lastVerify().getString("userid"));

        server.stop();
        SdkAdapter.luaDoSdkLoginVerify("{}");
        assertEquals("2", lastVerify().getString("isSuccess"));
    }

    @Test
    public void httpHelpersReturnTheServersAnswer() {
        String verified = "{\"code\":200,\"super_user_id\":\"7\"}";
        assertEquals(verified, SdkImpl.sendPost(server.url(), "token=t&super_user_id=7"));
        assertEquals(verified, SdkImpl.sendGet(server.url(), "super_user_id=7"));
        // The POST and GET helpers both return the server's body unchanged; a POST with no
        // parameters gets the 401 answer.
        assertEquals("{\"code\":401,\"msg\":\"no super_user_id\"}", SdkImpl.getHttpPostVerify(server.url()));
    }
}
