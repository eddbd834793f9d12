/*
 * Shows an asset video over the window of hjsanguo.g_Appactivity and tells native code, through
 * playend, when it finishes. playVideo creates a fresh instance, stores it in g_PlayIf and posts
 * that instance's showVideo to the UI thread. The view's finish listener then calls onVideoFinish,
 * which removes the view, requests portrait orientation and posts playend to the GL thread.
 */
package com.garvivik.play;

import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.ViewGroup;

import com.android.hjsanguo.hjsanguo;

import java.io.IOException;

public class playvideoInterface implements VideoView.OnFinishListener{
    VideoView videoView ;

    public static playvideoInterface g_PlayIf = null;
    ViewGroup group ;
	/**
	 * Declared native with no System.loadLibrary in this class, so the library that defines it
	 * must already be loaded by the time onVideoFinish posts the call.
	 */
	public static native void playend();
	private void showVideo(String name) {
		Log.e("error", "name="+name);
		videoView = new VideoView(hjsanguo.g_Appactivity);
		videoView.setOnFinishListener(this);
		group = (ViewGroup) hjsanguo.g_Appactivity.getWindow().getDecorView();
		try {
			AssetFileDescriptor afd = hjsanguo.g_Appactivity.getAssets().openFd(name);
			videoView.setVideo(afd);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		group.addView(videoView);
		
		videoView.setZOrderMediaOverlay(true);
		hjsanguo.g_Appactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    public static void playVideoOnGlThread(final String name) {
    	// Calls showVideo on the current thread with the instance that playVideo stored last, and
    	// does nothing before the first playVideo call.
    	if(g_PlayIf != null)
    	{
    		g_PlayIf.showVideo(name);
    	}
	}
    public static void playVideo(final String name) {
		playvideoInterface playInterface = new playvideoInterface();
		// Each call replaces g_PlayIf, so only the newest instance is reachable from
		// playVideoOnGlThread; the task below shows its own instance's video.
		g_PlayIf = playInterface;
		if(hjsanguo.g_Appactivity != null){
			hjsanguo.g_Appactivity.runOnUiThread(new Runnable() {
				
				public void run() {
					playInterface.showVideo(name);
				}
			});
		}
	}

	public void onVideoFinish() {
		Log.e("error", "onVideoFinish");
		group.removeView(videoView);
		videoView = null;
		if(hjsanguo.g_Appactivity != null) {
			hjsanguo.g_Appactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// notify native code on the GL thread that playback ended
			hjsanguo.g_Appactivity.runOnGLThread(new Runnable() {
				
				public void run() {
					Log.e("error", "playend");
					playvideoInterface.playend();
				}
			});
		}
	}

}
