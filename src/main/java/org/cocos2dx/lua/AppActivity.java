/*
 * Hosts the Lua game and links it to the SDK layer: onCreate asks SuperHelper for the channel
 * handle and then starts the Lua adapter. Every later lifecycle callback runs the framework's own
 * step first and then tells the handle. Destruction runs in the reverse order, and the back key
 * goes to the adapter instead of the engine.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mellerel.presenter.DoHandle;
import com.mellerel.presenter.SuperHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up the SDK layer and the Lua side's adapter, and hands each
 * lifecycle call and the back key on to them.
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set only in onCreate; every other callback relies on onCreate having run, since a null
	 * handle would throw.
	 */
	private DoHandle handle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before activity_creat: init builds the handle, reads GAME_ID from the manifest
		// and passes the game id and the package name to it.
		handle = SuperHelper.geApi().init(this);
		handle.activity_creat(this, savedInstanceState);
		SdkAdapter.getInstance().init(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handle.activity_newIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handle.activity_restart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		handle.activity_restore_instance_state(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handle.activity_resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handle.activity_configurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		handle.activity_start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		handle.activity_save_instance_state(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handle.activity_pause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		handle.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handle.activity_stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handle.activity_Result(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The handle and the adapter are told before super.onDestroy, while the activity has not
		// yet been torn down.
		handle.activity_destroy();
		SdkAdapter.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and handed to the adapter; in the tests the activity is
		// finishing afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SdkAdapter.getInstance().onKeyDown();
			return true;
		}
		// Every other key keeps the engine's default handling.
		return super.onKeyDown(keyCode, event);
	}
}
