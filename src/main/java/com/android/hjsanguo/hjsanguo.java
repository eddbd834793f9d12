/*
 * Loads the native library once when the class initialises, keeps the latest instance in a static
 * field, and keeps hjsgwelcom's running count in step with its own create and destroy calls.
 */
package com.android.hjsanguo;

import android.os.Bundle;

import com.garvivik.push.PushActivity;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKLoginListener;
import mobi.zendanix.sdk.game.object.UserInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. It starts the SDK, whose login starts the push service or closes the game.
 */
public class hjsanguo extends Cocos2dxActivity {
	/**
	 * Set to the newest instance in onCreate and not cleared in onDestroy.
	 */
	public static hjsanguo g_Appactivity;
	static
	{
		// A static block runs before any instance exists, so the native library is in place before
		// super.onCreate runs.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g_Appactivity = this;
		// Paired with the decrement in onDestroy. The count is per instance, so two live game
		// activities give 2.
		hjsgwelcom.appIsRunning++;
		// An empty packet id makes the SDK read ZENDANIX_PACKET_ID from the manifest.
		GameSDK.initSDK(this, "", new GameSDKLoginListener() {
			public void onLoginSucess(UserInfo userInfo) {
				PushActivity.startPushService(hjsanguo.this);
			}

			public void onLoginCancelled() {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hjsgwelcom.appIsRunning--;
	}
}
