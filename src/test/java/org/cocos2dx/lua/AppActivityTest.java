/*
 * Robolectric tests of the game's activity and of SdkAdapter's engine-facing calls, built on
 * LuaTestBase. They check what the manifest feeds in, how Lua functions are registered and
 * answered, the device info, the install intent, lifecycle forwarding and two helpers. As the
 * asserts use them, logs(tag) gives the lines logged under a tag, and answers(id) gives what
 * reached a registered Lua function id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.mellerel.resource.ResourceHelper;
import com.mellerel.resource.SdkConstants;
import com.mellerel.superutil.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends LuaTestBase {

    @Test
    public void startInitialisesTheChannelWithTheManifestKeys() {
        // The default configuration is portrait, so the channel init line reports orientation=1.
        // The warn-tag lines show SuperHelper.init's calls, and the numeric GAME_ID meta-data
        // comes back as the text 2002.
        assertTrue(logs("ZCProxy").contains("init appId=demo-app-id appKey=demo-app-key orientation=1"));
        assertTrue(logs(Constant.tagWarn).containsAll(Arrays.asList(
                "set_game_id:2002", "set_package_name:org.cocos2dx.lua", "activity_creat")));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartPassesOrientationZero() {
        // The land qualifier makes the configuration landscape, which turns the reported
        // orientation to 0.
        assertTrue(logs("ZCProxy").contains("init appId=demo-app-id appKey=demo-app-key orientation=0"));
    }

    @Test
    public void appInfoComesFromTheManifest() {
        // Each value is read from the manifest, and the version code comes back as the text 1.
        assertEquals("Lua Game", SdkAdapter.luaGetApplicationName());
        assertEquals("org.cocos2dx.lua", SdkAdapter.luaGetPackageName());
        assertEquals("1.0", SdkAdapter.luaGetVersionName());
        assertEquals("1", SdkAdapter.luaGetVersionCode());
    }

    @Test
    public void sysInfoKeepsTheUuidWrittenToExternalStorage() throws Exception {
        JSONObject first = new JSONObject(SdkAdapter.luaGetSysInfo());
        // A second call must return the same UUID, and the file written on external storage must
        // hold exactly that text.
        JSONObject second = new JSONObject(SdkAdapter.luaGetSysInfo());
        String uuid = first.getString("uuid");
        // 36 characters is the standard textual UUID: hex groups of 8-4-4-4-12 joined by dashes.
        assertEquals(36, uuid.length());
        assertEquals(uuid, second.getString("uuid"));
        assertEquals("", first.getString("idfa"));
        assertTrue(first.getString("deviceModel").contains("_IN_"));
        File file = new File(Environment.getExternalStorageDirectory(), "tencent_keychain");
        assertEquals(uuid, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void sysInfoAnswersWhenExternalStorageCannotBeWritten() throws Exception {
        Field kept = SdkAdapter.class.getDeclaredField("sUUID");
        kept.setAccessible(true);
        // Clearing the static sUUID through reflection stops a UUID kept from an earlier call from
        // answering. The code must then go to storage, which now points at an unmounted
        // subdirectory.
        kept.set(null, null);
        ShadowEnvironment.setExternalStorageDirectory(
                new File(Environment.getExternalStorageDirectory(), "unmounted").toPath());

        JSONObject info = new JSONObject(SdkAdapter.luaGetSysInfo());
        // The UUID falls back to an empty string, while the rest of the info is still filled in.
        assertEquals("", info.getString("uuid"));
        assertTrue(info.getString("deviceModel").contains("_IN_"));
    }

    @Test
    public void luaFunctionsGetAnswersOnlyWhileRegistered() {
        register(11, "onLuaDoSdkInit");
        register(12, "onLuaDoSdkInit");
        register(13, "onLuaDoSdkLoginBefore");
        // A second registration for the same key is dropped: the bridge log keeps references only
        // for 11 and 13, and the init answer reaches 11 alone.
        assertEquals(Arrays.asList("references 11 1", "references 13 1"), logs("Cocos2dxLuaJavaBridge"));

        SdkAdapter.luaDoSdkInit("{}");
        // No function is registered for the flash key, so this call answers nobody.
        SdkAdapter.luaDoSdkFlash("{}");
        assertEquals(Collections.singletonList("{\"isSuccess\":\"1\"}"), answers(11));
        assertTrue(answers(12).isEmpty());

        // Unregistering stops answers to 11 and drops its bridge reference to 0.
        SdkAdapter.luaDoSdkUnRegLuaFunction("onLuaDoSdkInit");
        SdkAdapter.luaDoSdkInit("{}");
        assertEquals(1, answers(11).size());
        assertTrue(logs("Cocos2dxLuaJavaBridge").contains("references 11 0"));

        // Clear releases every registration, so 13 gets no answer and its reference drops to 0.
        SdkAdapter.luaDoSdkClear();
        SdkAdapter.luaDoSdkLoginBefore("{}");
        assertTrue(answers(13).isEmpty());
        assertTrue(logs("Cocos2dxLuaJavaBridge").contains("references 13 0"));
    }

    @Test
    public void sdkIdentityAndPlainAnswers() {
        assertEquals(Arrays.asList("281", "11", "lianmeng01", "102", "zhcn"), Arrays.asList(
                SdkAdapter.luaGetSdkName(), SdkAdapter.luaGetSdkSubName(), SdkAdapter.luaGetSdkSign(),
                SdkAdapter.luaGetSdkBinVersion(), SdkAdapter.luaGetSdkLangName()));

        List<String> keys = Arrays.asList("onLuaDoSdkFlash", "onLuaDoSdkInit", "onLuaDoSdkLoginBefore",
                "onLuaDoSdkLoginAfter", "onLuaDoSdkExtra");
        for (int i = 0; i < keys.size(); i++) {
            register(20 + i, keys.get(i));
        }
        SdkAdapter.luaDoSdkFlash("{}");
        SdkAdapter.luaDoSdkInit("{}");
        SdkAdapter.luaDoSdkLoginBefore("{}");
        SdkAdapter.luaDoSdkLoginAfter("{}");
        SdkAdapter.luaDoSdkExtra("{}");
        // Functions 20 to 24 follow the key order, so flash and init answer isSuccess 1, while
        // login-before, login-after and extra answer an empty string.
        assertEquals(Collections.singletonList("{\"isSuccess\":\"1\"}"), answers(20));
        assertEquals(Collections.singletonList("{\"isSuccess\":\"1\"}"), answers(21));
        for (int i = 22; i < 25; i++) {
            assertEquals(Collections.singletonList(""), answers(i));
        }
    }

    @Test
    public void installStartsThePackageInstallerForTheApk() {
        register(30, "onLuaDoSdkInstall");
        SdkAdapter.luaDoSdkInstall("{\"apkPath\":\"/sdcard/game.apk\"}");
        // The adapter starts a package-installer view of the APK file and answers Lua with an
        // empty string.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Collections.singletonList(""), answers(30));
    }

    @Test
    public void lifecycleReachesTheChannelHandle() {
        Bundle state = new Bundle();
        // Drives each lifecycle step, then a second pause and stop before destroy; the permission
        // and activity results are called directly.
        controller.newIntent(new Intent()).pause().saveInstanceState(state).stop().restart().start()
                .restoreInstanceState(state).resume().configurationChange(new Configuration(activity.getResources().getConfiguration()));
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onActivityResult(2, 0, null);
        controller.pause().stop().destroy();

        assertTrue(logs(Constant.tagWarn).containsAll(Arrays.asList("activity_creat", "activity_newIntent",
                "activity_restart", "activity_restore_instance_state", "activity_resume",
                "activity_configurationChanged", "activity_start", "activity_save_instance_state",
                "activity_pause", "activity_RequestPermissionsResult", "activity_stop", "activity_Result",
                "activity_destroy")));
        // The channel proxy's log is checked for six of the steps, including the permission result
        // with its request code 1.
        assertTrue(logs("ZCProxy").containsAll(Arrays.asList("onZCRestart", "onZCResume", "onZCPause",
                "onZCRequestPermissionsResult 1", "onZCStop", "onZCDestroy")));
    }

    @Test
    public void resourceLookupFindsAppResourcesAndLogsMisses() {
        assertEquals(R.string.app_name, ResourceHelper.getIdByName(activity, "string", "app_name"));
        // A missing name gives 0 rather than throwing, and the first line under the SDK tag names
        // it.
        assertEquals(0, ResourceHelper.getIdByName(activity, "string", "no_such_name"));
        assertTrue(logs(SdkConstants.LOG_TAG).get(0).contains("no_such_name"));
    }

    @Test
    public void md5IsPaddedLowerCaseHex() {
        // The expected digest is 32 lower-case hex digits, including a 00 byte that must not
        // shrink to a single 0.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SdkImpl.getMD5(""));
    }
}
