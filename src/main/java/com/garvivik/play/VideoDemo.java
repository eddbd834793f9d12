/*
 * Runs a Cocos2dx activity that reads the video named by the launching intent's "name" extra from
 * the app's assets. It lays that video over the window's decor view and removes the view when the
 * video's finish listener fires. The static playVideo starts this activity from the activity held
 * in hjsanguo.g_Appactivity, and onCreate keeps the newest instance in the static field.
 */
package com.garvivik.play;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.android.hjsanguo.hjsanguo;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VideoDemo  extends Cocos2dxActivity implements VideoView.OnFinishListener{
    VideoView videoView ;
    static VideoDemo instance ;
    ViewGroup group ;
    static
    {
    	// The native "game" library is loaded once, when the class is initialised, which is before
    	// any instance reaches onCreate.
    	System.loadLibrary("game");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this ;
		group = (ViewGroup) getWindow().getDecorView();
		showVideo(getIntent().getStringExtra("name"));
	}
	private void showVideo(String name) {
		Log.e("error", "name="+name);
		videoView = new VideoView(this);
		videoView.setOnFinishListener(this);	
		try {
			AssetFileDescriptor afd = getAssets().openFd(name);
			videoView.setVideo(afd);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		group.addView(videoView);
		
		// setZOrderMediaOverlay is called after the view joins the decor view, so it is ordered
		// against the Cocos2dx surface already in the window.
		videoView.setZOrderMediaOverlay(true);
	}

    /**
     * The intent starts a new VideoDemo, which shows the named video from its onCreate.
     */
    public static void playVideo(final String name) {
    	Intent intent = new Intent(hjsanguo.g_Appactivity,VideoDemo.class);
    	intent.putExtra("name", name);
    	hjsanguo.g_Appactivity.startActivity(intent);
	}

	public void onVideoFinish() {
		// Only the video view is removed here; the activity keeps running underneath with its
		// Cocos2dx content.
		group.removeView(videoView);
		videoView = null;
	}



}
