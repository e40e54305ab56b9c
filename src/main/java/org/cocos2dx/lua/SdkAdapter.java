/*
 * Bridges Lua scripts to Android: the static lua* methods are the entry points Lua calls, and each
 * forwards either to this singleton's own app and device queries or to the SdkImpl singleton. init
 * must run before any instance method, because it sets the context, package manager and callback
 * map that the instance methods use. Lua callbacks are kept by string key with their function ids
 * retained through the bridge. doLuaFunction later posts a call to one of them onto the GL thread.
 * The device id is read once and cached in a static field for the rest of the process.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkAdapter {
	
	/**
	 * Created lazily on the first getInstance call and shared by every static lua* entry point.
	 */
	private static SdkAdapter adapter = null;
	
	private Context context = null;

	private PackageManager pManager = null;
	
	private String LOG_TAG = "SdkAdapter";
	
	/**
	 * Maps a callback key to a Lua function id retained through the bridge; each key holds one id.
	 */
	private HashMap<String, Integer> callmaps = null;
	
	/**
	 * Process-wide cache of the device id; stays null until a read succeeds.
	 */
	private static String sUUID = null;
	
	
	public static SdkAdapter getInstance(){
		if(adapter == null){
			adapter = new SdkAdapter();
		}
		return adapter;
	}

	/**
	 * Keeps the context and package manager for the getters, starts an empty callback map, then
	 * hands the same context to SdkImpl.
	 */
	public void init(Context _ctx){
		context = _ctx;
		pManager = context.getPackageManager();
		callmaps =  new HashMap<String, Integer>();
		callmaps.clear();
		
		SdkImpl.getInstance().init(_ctx);
	}
	
	public void onKeyDown(){
		SdkImpl.getInstance().onKeyDown();
	}
	
	public void onDestroy(){
		SdkImpl.getInstance().onDestroy();
	}
	
	
	/**
	 * Catching Exception means a failed lookup, including a null context before init, yields ""
	 * instead of throwing.
	 */
	public String getApplicationName() {
		String applicationName = "";
		try {
			applicationName = context.getApplicationInfo().loadLabel(pManager).toString();
		}catch (Exception e) {
			Log.e(LOG_TAG, "Exception", e);
		}
		return applicationName;
	}
	
	  
	public String getPackageName(){
		String packageName ="";
		try {
			packageName = context.getPackageName();
		}catch (Exception e) {
			Log.e(LOG_TAG, "Exception", e);
		}
		return packageName;
	}

	 
	public String getVersionName(){
		String versionName = "";
		try {
			// Looks up this app's own package with no extra flags.
			PackageInfo pinfo = pManager.getPackageInfo(getPackageName(), 0);
			versionName = pinfo.versionName;
			// versionName may be null in the package info, so it is normalized to "".
			if (TextUtils.isEmpty(versionName)) {
				versionName = "";
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception", e);
		}
		return versionName;
	}

	public String getVersionCode(){
		String versionCode = "";
		try {
			PackageInfo pinfo = pManager.getPackageInfo(getPackageName(), 0);
			// The integer code becomes its decimal text, e.g. 42 gives "42".
			versionCode = String.valueOf(pinfo.versionCode);
			if (TextUtils.isEmpty(versionCode)) {
				versionCode = "";
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception", e);
		}
		return versionCode;
	}
	
	public String getSysInfo(){
		// Joins model, brand and manufacturer, e.g. "M", "B", "F" give "M_IN_B_BY_F".
		String deviceModel = Build.MODEL + "_IN_" + Build.BRAND + "_BY_" + Build.MANUFACTURER;
		String systemVersion = android.os.Build.VERSION.RELEASE;
		// Sent as an empty string so the JSON always carries this key.
		String idfa = "";
		String uuid = uuidGetString(this.context);
		
		JSONObject jobj = new JSONObject();
	
		try {
			jobj.put("deviceModel", deviceModel);
			jobj.put("systemVersion", systemVersion);
			jobj.put("idfa", idfa);
			jobj.put("uuid", uuid);

		} catch (JSONException e) {
	
			e.printStackTrace();
		}
	
		// If a put fails, the keys added so far are still returned.
		return jobj.toString();
	}
	
	// Device id, created once and kept in a file on external storage; empty while that storage can't be used.
	private String uuidGetString(Context context) {
		  // Despite the variable name, this path is written and read as a plain file, not a
		  // directory.
		  File dir = new File(Environment.getExternalStorageDirectory(), "tencent_keychain");
		  
		  // A failed attempt returns "" and leaves sUUID null, so the next call tries again.
		  if(sUUID == null) {
			  
			  try {
			   // The file is created only once; later runs read the same id back as long as the
			   // file stays.
			   if(!dir.exists()) {
				   uuidWriteFile(dir);
			   }
			   sUUID = uuidReadFile(dir);
			  } catch (Exception e) {
			   Log.e(LOG_TAG, "Exception", e);
			   return "";
			  }
		  }
		  return sUUID;
	}
	
	private String uuidReadFile(File file) throws IOException {      
  	    RandomAccessFile f = new RandomAccessFile(file, "r");
  	    // Sizes the buffer to the whole file, which holds the UUID text written by uuidWriteFile.
  	    byte[] bytes = new byte[(int) f.length()];
  	    f.readFully(bytes);
  	    f.close();
  	    return new String(bytes);   
    }
		
	private void uuidWriteFile(File file) throws IOException {
  	    FileOutputStream out = new FileOutputStream(file);
  	    // A random 36-character UUID string with hyphens.
  	    String id = UUID.randomUUID().toString();
  	    out.write(id.getBytes());
  	    out.close();      
    }
	
	
	
	/**
	 * Lua reaches Java through static methods, so each wrapper goes through the singleton.
	 */
	public static String luaGetApplicationName(){
		return SdkAdapter.getInstance().getApplicationName();
	}
	
	public static String luaGetPackageName(){
		return SdkAdapter.getInstance().getPackageName();
	}
	
	public static String luaGetVersionName(){
		return SdkAdapter.getInstance().getVersionName();
	}
	
	public static String luaGetVersionCode(){
		return SdkAdapter.getInstance().getVersionCode();
	}
	
	public static String luaGetSysInfo(){
		return SdkAdapter.getInstance().getSysInfo();
	}
	
	
	
	/**
	 * The first registration for a key wins; a later one with the same key is ignored and its id
	 * is not retained.
	 */
	public void doSdkRegLuaFunction(int funcId, String key) {
		if (!callmaps.containsKey(key)) {
			callmaps.put(key, funcId);
			// Retaining keeps the Lua function alive for later calls; unregistering or clearing
			// releases it.
			Cocos2dxLuaJavaBridge.retainLuaFunction(funcId);
		}
	}
	
	public void doSdkUnRegLuaFunction(String key) {
		if (callmaps.containsKey(key)) {
			// Released before removal so each retain taken at registration is matched by one
			// release.
			Cocos2dxLuaJavaBridge.releaseLuaFunction(callmaps.get(key));
			callmaps.remove(key);
		}
	}
	
	
	/**
	 * Releases every retained id, then empties the map so the keys can be registered again.
	 */
	public void doSdkClear() {
		Iterator<String> it = callmaps.keySet().iterator();
		while(it.hasNext())
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(callmaps.get(it.next()));
		}
		callmaps.clear();
	}
	
	/**
	 * Expects JSON such as {"apkPath":"/sdcard/a.apk"}; if parsing fails, the path stays "".
	 */
	public void doSdkInstall(String jsonStr) {
		JSONObject jobj;
		String apkPath = "";
		
		try {
			jobj = new JSONObject(jsonStr);
			apkPath = jobj.getString("apkPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		
		context.startActivity(intent);
		
		// Lua is told the installer was launched only if a callback is registered under this key.
		doLuaFunction("onLuaDoSdkInstall","");
	}
	
	/**
	 * Does nothing for an unregistered key; otherwise the context must be an AppActivity for the
	 * cast to succeed.
	 */
	public void doLuaFunction(final String key, final String value) {
		
		if (callmaps.containsKey(key)) {
			AppActivity at = (AppActivity) context;
			// Lua callbacks run on the GL thread; the id is looked up when the runnable runs, not
			// when it is posted.
			at.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callmaps.get(key), value);					
				}				
			});
		}
	}
	
	public static void luaDoSdkClear() {

		SdkAdapter.getInstance().doSdkClear();
	}
	
	public static void luaDoSdkRegLuaFunction(int funcId, String key) {
	
		SdkAdapter.getInstance().doSdkRegLuaFunction(funcId, key);
	}
	
	public static void luaDoSdkUnRegLuaFunction(String key) {
	
		SdkAdapter.getInstance().doSdkUnRegLuaFunction(key);
	}
	
	public static void luaDoSdkInstall(String jsonStr) {

		SdkAdapter.getInstance().doSdkInstall(jsonStr);
	}
	
	
	/**
	 * These wrappers pass straight through to SdkImpl, with any JSON argument forwarded unchanged.
	 */
	public static String luaGetSdkName() {
		
		return SdkImpl.getInstance().getSdkName();
	}
	
	public static String luaGetSdkSubName() {
		
		return SdkImpl.getInstance().getSdkSubName();
	}
	
	public static String luaGetSdkSign() {
		
		return SdkImpl.getInstance().getSdkSign();
	}
	
	public static String luaGetSdkBinVersion() {
		
		return SdkImpl.getInstance().getSdkBinVersion();
	}
	
	public static String luaGetSdkLangName() {
		
		return SdkImpl.getInstance().getSdkLangName();
	}
	
	public static void luaDoSdkFlash(String jsonStr) {
		
		SdkImpl.getInstance().doSdkFlash(jsonStr);
	}
	
	public static void luaDoSdkInit(String jsonStr) {
		
		SdkImpl.getInstance().doSdkInit(jsonStr);
	}
	
	public static void luaDoSdkLogin(String jsonStr) {
		
		SdkImpl.getInstance().doSdkLogin(jsonStr);
	}
	
	public static void luaDoSdkLoginVerify(String jsonStr) {
		
		SdkImpl.getInstance().doSdkLoginVerify(jsonStr);
	}
	
	public static void luaDoSdkLogout(String jsonStr) {
		
		SdkImpl.getInstance().doSdkLogout(jsonStr);
	}
	
	public static void luaDoSdkPay(String jsonStr) {
		
		SdkImpl.getInstance().doSdkPay(jsonStr);
	}
	
	public static void luaDoSdkExtra(String jsonStr) {
		
		SdkImpl.getInstance().doSdkExtra(jsonStr);
	}
	
	public static void luaDoSdkLoginBefore(String jsonStr) {

		SdkImpl.getInstance().doSdkLoginBefore(jsonStr);
	}
	
	public static void luaDoSdkLoginAfter(String jsonStr) {

		SdkImpl.getInstance().doSdkLoginAfter(jsonStr);
	}
	
	public static void luaDoSdkExit(String jsonStr) {
		
		SdkImpl.getInstance().doSdkExit(jsonStr);
	}

	public static void luaDoSdkSubmitData(String jsonStr) {
		SdkImpl.getInstance().doSdkSubmitData(jsonStr);
	}
}
