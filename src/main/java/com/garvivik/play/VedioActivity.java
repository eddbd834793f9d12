/*
 * Plays a video full screen, with no title bar, in a plain VideoView, and finishes the activity
 * once playback completes.
 */
package com.garvivik.play;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class VedioActivity extends Activity implements OnCompletionListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		
		android.widget.VideoView videoView = new android.widget.VideoView(this);
		// setContentView has to come after requestWindowFeature, because Android only accepts
		// window features before content is set.
		setContentView(videoView);
 
		// The listener is registered before start, so the completion callback that finishes the
		// activity is in place for the whole playback.
		videoView.setOnCompletionListener(this);

		videoView.setVideoURI(Uri.parse("android.resource://org.cocos2dx.playvideo/"));
		videoView.start();
	}
	
	public void onCompletion(MediaPlayer mp) {
		finish();
		
	}
}
