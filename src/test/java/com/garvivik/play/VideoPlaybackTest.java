/*
 * Drives the game's video paths under Robolectric with a fake media player. setUp registers the
 * intro asset with a known length, so the shadow player can prepare and complete it. Each playback
 * test runs the main looper to get the video view laid over a window, then calls its surface
 * callbacks by hand. It then advances the looper past the video's length so completion runs. The
 * last test reports a GL ES version to the shadow activity manager before building playvideo,
 * because creating that activity depends on it.
 */
package com.garvivik.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.hjsanguo.AppRun;
import com.android.hjsanguo.hjsanguo;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

/**
 * The game's video playback: the two entry points its native code calls, and the two activities
 * that play videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
	/**
	 * Length in milliseconds registered for the intro. finishPlayback idles one millisecond past
	 * it, so the shadow player's completion event is due and runs.
	 */
	private static final int DURATION = 3000;

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		// The player knows the intro asset by its place in the package, as the device's player reads it.
		DataSource.setFileDescriptorTransform((fd, offset) -> "intro.mp4@" + offset);
		// The asset descriptor gives the same offset and length the player is handed at run time,
		// so the DataSource built here matches the one the code looks up. The MediaInfo is what
		// lets the shadow player prepare that source with a 3000 ms length.
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("intro.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength()), new MediaInfo(DURATION, 0));
	}

	@Test
	public void nativeCallPlaysIntroOverGameThenCallsPlayend() throws Exception {
		AppRun.startToLogin();
		hjsanguo game = hjsanguo.g_Appactivity;
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();

		// This is the static entry the native code calls. The video view only appears once the
		// main looper runs, which play does.
		playvideoInterface.playVideo("intro.mp4");
		VideoView video = play(decor);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

		// The log is cleared first, so the later search for "playend" can only match a line
		// written at the end of this playback.
		ShadowLog.clear();
		finishPlayback();
		// -1 from indexOfChild shows that completion removed the video view from the decor.
		assertEquals(-1, decor.indexOfChild(video));
		// the runnable queued with runOnGLThread reached the native playend without an UnsatisfiedLinkError
		assertTrue(ShadowLog.getLogsForTag("error").stream().anyMatch(log -> log.msg.equals("playend")));
	}

	@Test
	public void videoDemoPlaysTheNamedVideo() throws Exception {
		AppRun.startToLogin();

		VideoDemo.playVideo("intro.mp4");
		// VideoDemo.playVideo starts an activity instead of overlaying the current one. The test
		// takes the intent it started and shows it before looking for the video in that activity's
		// decor.
		VideoDemo demo = AppRun.show(AppRun.nextStarted());
		ViewGroup decor = (ViewGroup) demo.getWindow().getDecorView();
		VideoView video = play(decor);
		finishPlayback();
		assertEquals(-1, decor.indexOfChild(video));
	}

	@Test
	public void vedioActivityIsFullScreenAndFinishesWhenPlaybackCompletes() {
		VedioActivity activity = Robolectric.buildActivity(VedioActivity.class).setup().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Here the first content child is the platform VideoView, not the package's own VideoView
		// class that the other tests find on the decor.
		android.widget.VideoView video = (android.widget.VideoView) content.getChildAt(0);
		assertTrue(video.isPlaying());

		// the device's player reports the end of the video
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// The completion callback alone is enough to finish the activity; nothing else is driven
		// between play and this check.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playvideoBuildsGlLayoutOnlyWithGles2() {
		// reqGlEsVersion carries the major version in its upper 16 bits, so 0x20000 reports GL ES
		// 2.0. With it, setup builds a frame holding the edit text at index 0 and the GL surface
		// at index 1.
		reportGlEs(0x20000);
		ActivityController<playvideo> controller = Robolectric.buildActivity(playvideo.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		FrameLayout frame = (FrameLayout) content.getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
		assertTrue(frame.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		// A pause and resume cycle must leave the activity running.
		controller.pause().resume();
		assertFalse(controller.get().isFinishing());

		// Reporting 1.0 (0x10000) makes create alone leave a fresh activity finishing.
		reportGlEs(0x10000);
		assertTrue(Robolectric.buildActivity(playvideo.class).create().get().isFinishing());
	}

	/** Finds the video laid over the decor view and creates its surface, as the device does once it is shown. */
	private static VideoView play(ViewGroup decor) {
		// Idling runs the posted work that adds the video, which then sits as the decor's last,
		// topmost child.
		shadowOf(Looper.getMainLooper()).idle();
		View top = decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(top instanceof VideoView);
		VideoView video = (VideoView) top;
		// The fake holder only records callbacks. Calling surfaceCreated on each runs the video's
		// own surface code as if a device had made the surface.
		FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return video;
	}

	private static void finishPlayback() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 1));
	}

	private static void reportGlEs(int version) {
		ConfigurationInfo info = new ConfigurationInfo();
		// The value is written into a new ConfigurationInfo, which becomes the device
		// configuration the activity manager reports from then on.
		info.reqGlEsVersion = version;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(info);
	}
}
