/*
 * The player lives only as long as the surface. surfaceCreated builds and starts a new MediaPlayer
 * from the asset descriptor, and either surface destruction or playback completion releases it.
 * setVideo must be called before the surface is created, because surfaceCreated reads the
 * descriptor at once.
 */
package com.garvivik.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface that plays an asset video once its surface exists and reports when playback completes.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, OnCompletionListener {
	private AssetFileDescriptor video;
	private MediaPlayer mediaPlayer;
	private OnFinishListener onFinishListener;

	public interface OnFinishListener {
		void onVideoFinish();
	}

	public VideoView(Context context) {
		super(context);
		// Registering itself as the holder callback is what drives playback; nothing starts until
		// the surface exists.
		getHolder().addCallback(this);
	}

	public void setVideo(AssetFileDescriptor video) {
		this.video = video;
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
			mediaPlayer.setDisplay(holder);
			// prepare is synchronous, so the UI thread that delivers surfaceCreated waits here
			// until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * The surface went away before the end, so the player stops without reporting a finish.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		releasePlayer();
	}

	public void onCompletion(MediaPlayer mp) {
		// Released before the listener runs, so a later surfaceDestroyed finds null and does
		// nothing.
		releasePlayer();
		if (onFinishListener != null) {
			onFinishListener.onVideoFinish();
		}
	}

	private void releasePlayer() {
		// The null check lets completion and surface destruction both call this without releasing
		// twice.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
