/*
 * Tests PushActivity by controlling Robolectric's clock and main looper. A test creates the
 * service at a chosen time. runTo then lets its posted work run up to a target time, and jump
 * moves the clock ahead without running what lies between. The service and the tests share the
 * garvivikData preferences: LOGINTIME holds the last login and WARMPUSHTIPSTYPE picks the
 * warm-reminder hours. Notifications are read through the shadow NotificationManager. cancelAll
 * clears them, so the next empty check covers only the span that follows.
 */
package com.garvivik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.android.hjsanguo.AppRun;
import com.android.hjsanguo.hjsanguo;
import com.android.hjsanguo.hjsgwelcom;
import com.android.hjsanguo.smjiaowmj.R;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The reminder service that the game's login starts: a warm reminder per hour slot and a missed-login
 * reminder from three days after the last login, none while the game is up.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
	private Context app;
	/**
	 * The preferences file the service reads, holding LOGINTIME and WARMPUSHTIPSTYPE.
	 */
	private SharedPreferences prefs;
	private NotificationManager manager;
	/**
	 * The shadow of manager. It records every notification posted, looked up by id.
	 */
	private ShadowNotificationManager notes;

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("garvivikData", Context.MODE_PRIVATE);
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notes = shadowOf(manager);
	}

	/** Local time on 10 June 2030 plus the given days. */
	private static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds, so every time is an exact minute. Calendar is
		// lenient by default, so a negative or large day rolls into the neighbouring month.
		c.clear();
		c.set(2030, Calendar.JUNE, 10 + day, hour, minute);
		return c.getTimeInMillis();
	}

	/** Runs the main thread, and so the service's ticks, until the clock reads the given time. */
	private static void runTo(long time) {
		// The idle length is taken against uptimeMillis because the shadow clock moves uptime and
		// wall time together. Idling by the difference therefore lands on the target time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - SystemClock.uptimeMillis()));
	}

	/** Sets the clock forward at once (the device asleep) and runs what is due. */
	private static void jump(long time) {
		// Nothing posted for the skipped span runs tick by tick. idle then runs only what is due
		// at the new time.
		SystemClock.setCurrentTimeMillis(time);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CharSequence title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE);
	}

	@Test
	public void warmReminderAtItsHours() throws Exception {
		// Starting at 8:00 puts the first warm slot, 9 o'clock, ahead of the service.
		SystemClock.setCurrentTimeMillis(at(0, 8, 0));
		Robolectric.buildService(PushActivity.class).create();
		runTo(at(0, 8, 59));
		assertTrue(notes.getAllNotifications().isEmpty());
		runTo(at(0, 9, 1));
		// getNotification looks up by id. Both reminder kinds are read under id 0 in these tests.
		Notification n = notes.getNotification(0);
		assertEquals(R.drawable.icon_push, n.icon);
		assertEquals(app.getString(R.string.push_text_Warmtitle), title(n));
		assertEquals(app.getString(R.string.push_text_Warmcontent), n.extras.getCharSequence(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		// A tap on the reminder opens hjsgwelcom as an activity.
		assertEquals(hjsgwelcom.class.getName(), tap.getComponent().getClassName());

		// type 2 leaves out 9 and 22 o'clock
		prefs.edit().putInt("WARMPUSHTIPSTYPE", 2).commit();
		runTo(at(0, 21, 59));
		// The default type posted at each slot up to 21:59, and those are cleared here. After
		// that, with type 2, nothing comes through 22:00 or 9:00 of the next day, and the first
		// warm reminder is at 12:00.
		manager.cancelAll();
		runTo(at(1, 11, 59));
		assertTrue(notes.getAllNotifications().isEmpty());
		runTo(at(1, 12, 1));
		assertEquals(app.getString(R.string.push_text_Warmtitle), title(notes.getNotification(0)));
	}

	@Test
	public void missedLoginReminderFromTheThirdDayFourTimes() throws Exception {
		SystemClock.setCurrentTimeMillis(at(0, 9, 0));
		PushActivity.saveLoginTime(app);
		// These missed-login tests set type 0. Any notification they then see is checked as the
		// missed-login one.
		prefs.edit().putInt("WARMPUSHTIPSTYPE", 0).commit();
		ServiceController<PushActivity> service = Robolectric.buildService(PushActivity.class).create();
		// Login was at day 0 9:00, so day 2 12:29 is 51.5 hours later, under three days, and
		// nothing is posted. On day 3 the same half hour is 75.5 hours later and the reminder
		// comes.
		jump(at(2, 12, 29));
		runTo(at(2, 12, 59));
		assertTrue(notes.getAllNotifications().isEmpty());
		// Days 3 to 6 each give exactly one reminder near 12:30. After cancelAll nothing more
		// comes in that half hour, so it is once a day, four times.
		for (int day = 3; day <= 6; day++) {
			jump(at(day, 12, 29));
			assertTrue(notes.getAllNotifications().isEmpty());
			runTo(at(day, 12, 31));
			Notification n = notes.getNotification(0);
			assertEquals(app.getString(R.string.push_text_Daylogintitle), title(n));
			assertEquals(app.getString(R.string.push_text_Daylogincontent), n.extras.getCharSequence(Notification.EXTRA_TEXT));
			assertEquals(hjsgwelcom.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			manager.cancelAll();
			runTo(at(day, 12, 59));
			assertTrue(notes.getAllNotifications().isEmpty());
		}
		// Day 7 9:00 is seven full days after the login. By 9:02 the service has stopped itself,
		// so day 7's 12:30 brings nothing.
		jump(at(7, 8, 59));
		runTo(at(7, 9, 2));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		jump(at(7, 12, 29));
		runTo(at(7, 12, 59));
		assertTrue(notes.getAllNotifications().isEmpty());
	}

	@Test
	public void missedLoginReminderOnceADayHoweverLongAgo() throws Exception {
		SystemClock.setCurrentTimeMillis(at(0, 12, 29));
		// A login six days back still gives one reminder at 12:30 and none again within the same
		// half hour.
		prefs.edit().putLong("LOGINTIME", at(-6, 9, 0)).putInt("WARMPUSHTIPSTYPE", 0).commit();
		Robolectric.buildService(PushActivity.class).create();
		runTo(at(0, 12, 31));
		assertEquals(app.getString(R.string.push_text_Daylogintitle), title(notes.getNotification(0)));
		manager.cancelAll();
		runTo(at(0, 12, 59));
		assertTrue(notes.getAllNotifications().isEmpty());
	}

	@Test
	public void noReminderWhileTheGameIsUp() throws Exception {
		// The launcher starts the game, which is built through its whole setup, and showing the
		// next started activity makes getAppIsRunning positive.
		AppRun.show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ActivityController<hjsanguo> game = Robolectric.buildActivity(hjsanguo.class, AppRun.nextStarted()).setup();
		AppRun.show(AppRun.nextStarted());
		assertTrue(hjsgwelcom.getAppIsRunning() > 0);
		SystemClock.setCurrentTimeMillis(at(0, 12, 29));
		// A login three days back would be due at 12:30, yet nothing is posted while the game
		// runs.
		prefs.edit().putLong("LOGINTIME", at(-3, 9, 0)).commit();
		Robolectric.buildService(PushActivity.class).create();
		runTo(at(0, 12, 40));
		assertTrue(notes.getAllNotifications().isEmpty());

		// Destroying the game brings the running count to zero. The 18:00 warm reminder then posts
		// again.
		game.pause().stop().destroy();
		assertEquals(0, hjsgwelcom.getAppIsRunning());
		jump(at(0, 17, 59));
		runTo(at(0, 18, 1));
		assertEquals(app.getString(R.string.push_text_Warmtitle), title(notes.getNotification(0)));
	}

	@Test
	public void oneWarmReminderPerSlotAcrossARestart() throws Exception {
		// 11:58 puts the service ahead of the 12 o'clock slot, which posts at 12:00.
		SystemClock.setCurrentTimeMillis(at(0, 11, 58));
		ServiceController<PushActivity> service = Robolectric.buildService(PushActivity.class).create();
		runTo(at(0, 12, 1));
		assertEquals(1, notes.getAllNotifications().size());
		manager.cancelAll();
		runTo(at(0, 12, 20));
		// The service is destroyed and rebuilt inside the same slot, and the new instance posts
		// nothing for 12. So which slot was served outlives the service instance, while the 18
		// o'clock slot still posts.
		service.destroy();
		Robolectric.buildService(PushActivity.class).create();
		runTo(at(0, 12, 59));
		assertTrue(notes.getAllNotifications().isEmpty());
		runTo(at(0, 18, 1));
		assertEquals(1, notes.getAllNotifications().size());
	}
}
