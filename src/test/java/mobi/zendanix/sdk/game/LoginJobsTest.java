package mobi.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.android.hjsanguo.AppRun;
import com.android.hjsanguo.hjsanguo;
import com.garvivik.push.PushActivity;

import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.crypto.AES;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.view.InitializeProgressView;
import mobi.zendanix.sdk.game.callback.InitializeCallback;
import mobi.zendanix.sdk.game.object.InitializeResult;
import mobi.zendanix.sdk.game.object.parser.InitializeResultParser;
import mobi.zendanix.sdk.http.HttpCallback;
import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.util.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Device set-up, activation and login, run from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void firstStartInitializesActivatesAndOpensLogin() throws Exception {
		List<Runnable> requests = new ArrayList<Runnable>();
		// Each AsyncTask's background work is queued here instead of run, so a request stays in
		// flight until answer runs it.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		Context context = RuntimeEnvironment.getApplication();
		AppRun.show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		AppRun.show(AppRun.nextStarted());
		// One request, the initialization, is in flight with its progress overlay shown.
		assertEquals(1, requests.size());
		assertEquals(1, overlays(InitializeProgressView.class));
		answer(requests);
		// The first answer stores a 32-hex device id and queues a second request while the overlay
		// stays and no activity starts. The second answer removes every overlay and starts
		// LoginActivity.
		assertTrue(storage().getString("device_id").matches("[0-9a-f]{32}"));
		assertEquals(1, requests.size());
		assertEquals(1, overlays(InitializeProgressView.class));
		assertNull(app().peekNextStartedActivity());
		answer(requests);
		assertEquals(0, overlays(BasicWindowView.class));
		assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsSystemError() throws Exception {
		AppRun.startToLogin();
		int port;
		// Port 0 binds a free port. Closing the socket leaves nothing listening there, so the
		// request's connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// InitializeListener is a private nested class, so it is built by reflection with its
		// outer GameSDK. The GameSDK instance is also passed as the InitializeCallback.
		Constructor<?> listener = Class.forName(GameSDK.class.getName() + "$InitializeListener")
				.getDeclaredConstructor(GameSDK.class, InitializeCallback.class);
		listener.setAccessible(true);
		@SuppressWarnings("unchecked")
		HttpCallback<InitializeResult> callback = (HttpCallback<InitializeResult>) listener
				.newInstance(GameSDK.getInstance(), GameSDK.getInstance());
		Context context = RuntimeEnvironment.getApplication();
		new HttpRequest<InitializeResult>(context, new InitializeProgressView(context), new InitializeResultParser(), callback)
				.execute("https://www.sdk-host.example:" + port + "/api/v1/init", "{}");
		// The removed progress overlay marks the failed request as handled. The network-failure
		// toast follows, and no activity is started.
		AppRun.idleUntil(() -> overlays(BasicWindowView.class) == 0);
		assertEquals("系统错误：网络连接失败，请检查网络后再试！", ShadowToast.getTextOfLatestToast());
		assertNull(app().peekNextStartedActivity());
	}

	@Test
	public void rightPasswordTellsTheGameAndSavesTheAccountEncrypted() throws Exception {
		Activity login = AppRun.startToLogin();
		String name = AppRun.account("right");
		// A fixed clock value, so the LOGINTIME the login saves can be compared exactly.
		long time = 1900000000000L;
		SystemClock.setCurrentTimeMillis(time);
		AppRun.logIn(login, name, "right");
		// The login screen finishing is the success signal. Success also starts PushActivity and
		// saves the account and password encrypted.
		AppRun.idleUntil(login::isFinishing);
		assertEquals(PushActivity.class.getName(), app().getNextStartedService().getComponent().getClassName());
		assertEquals(name, saved("login_account"));
		assertEquals("right", saved("password"));
		// the reminder service counts the days without a login from this time
		assertEquals(time, RuntimeEnvironment.getApplication()
				.getSharedPreferences("garvivikData", Context.MODE_PRIVATE).getLong("LOGINTIME", 0));
	}

	@Test
	public void laterStartSkipsInitAndFillsTheSavedAccount() throws Exception {
		Activity login = AppRun.startToLogin();
		String deviceId = storage().getString("device_id");
		String name = AppRun.account("later");
		AppRun.logIn(login, name, "later");
		AppRun.idleUntil(login::isFinishing);
		// After reset a second start must skip set-up. The device id stays the same, and both
		// fields come filled from the saved account.
		AppRun.reset();
		List<EditText> fields = AppRun.find(AppRun.startToLogin(), EditText.class);
		assertEquals(deviceId, storage().getString("device_id"));
		assertEquals(name, fields.get(0).getText().toString());
		assertEquals("later", fields.get(1).getText().toString());
	}

	@Test
	public void emptyFieldsSendNothingAndAWrongPasswordShowsTheServerMessage() throws Exception {
		Activity login = AppRun.startToLogin();
		String name = AppRun.account("right");
		// Empty fields are refused locally: the toast shows and no overlay appears, so no request
		// went out.
		AppRun.logIn(login, "", "right");
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, overlays(BasicWindowView.class));
		AppRun.logIn(login, name, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, overlays(BasicWindowView.class));
		// The wrong password does reach the server. Its message is toasted, the screen stays, no
		// service starts and nothing is saved.
		AppRun.logIn(login, name, "wrong");
		AppRun.idleUntil(() -> overlays(BasicWindowView.class) == 0);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(app().getNextStartedService());
		assertNull(storage().getString("login_account"));
	}

	@Test
	public void backOnLoginCancelsAndTheGameFinishes() throws Exception {
		Activity login = AppRun.startToLogin();
		// Back on the login screen finishes both it and the game activity.
		login.onBackPressed();
		assertTrue(login.isFinishing());
		assertTrue(hjsanguo.g_Appactivity.isFinishing());
	}

	/** Runs the first queued request on a thread of its own, then the main thread with its answer. */
	private static void answer(List<Runnable> requests) throws InterruptedException {
		// join waits for the background work to end, so the idle that follows delivers its result
		// on the main thread.
		Thread thread = new Thread(requests.remove(0));
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static LocalStorage storage() {
		return LocalStorage.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The stored value, decrypted with the device id as the key. */
	static String saved(String key) throws Exception {
		// The account fields are stored as AES text keyed by the device id, so reading one needs
		// both stored values.
		return new AES().decrypt(storage().getString("device_id"), storage().getString(key));
	}

	/** The SDK's overlays of that type now in a window of their own. */
	static int overlays(Class<?> type) {
		// Only views now held by the window manager count, so an overlay removed from its window
		// no longer counts.
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		return (int) windows.getViews().stream().filter(type::isInstance).count();
	}
}
