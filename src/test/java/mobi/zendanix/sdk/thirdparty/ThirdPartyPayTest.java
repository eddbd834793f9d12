package mobi.zendanix.sdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.android.app.AlixPayService;
import com.android.hjsanguo.AppRun;
import com.android.hjsanguo.hjsanguo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKPaymentListener;
import mobi.zendanix.sdk.game.activity.PaymentActivity;
import mobi.zendanix.sdk.game.activity.PaymentUnionPayActivity;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.payment.PaywayButton;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The UnionPay and Alipay channels, from the game's payment call through the payment apps' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPayTest {
	static final String PLUGIN = "com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity";
	private static final String ALIPAY = "com.alipay.android.app";

	/** What the game's payment listener was told. */
	private final List<String> told = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void creditCardPaysThroughThePluginWhichAnswersUnpaid() throws Exception {
		PaymentActivity payment = openPayment(told);
		pay(payment, "creditcard");

		Intent plugin = AppRun.nextStarted();
		assertEquals(PLUGIN, plugin.getComponent().getClassName());
		assertEquals("1", plugin.getStringExtra("isCreditCard"));
		assertTrue(plugin.getStringExtra("xml").contains("<payway>creditcard</payway><totalFee>100.00</totalFee>"));
		assertTrue(payment.isFinishing());

		AppRun.show(plugin);
		Activity answer = AppRun.show(AppRun.nextStarted());
		assertTrue(answer instanceof PaymentUnionPayActivity);
		assertTrue(answer.isFinishing());
		assertEquals(List.of("cancelled"), told);
	}

	@Test
	public void alipayHandsTheSignedOrderToTheAppWhichAnswersUnpaid() throws Exception {
		installAlipay(Robolectric.setupService(AlixPayService.class).onBind(null));
		PaymentActivity payment = openPayment(told);
		pay(payment, "alipay");

		assertEquals("支付失败", dialogMessage());
		assertTrue(told.isEmpty());
		assertFalse(payment.isFinishing());
	}

	@Test
	public void alipayWithoutTheAppTellsTheUserAndSendsNothing() throws Exception {
		PaymentActivity payment = openPayment(told);
		pay(payment, "alipay");

		assertEquals("未检测到支付宝安全支付服务，请安装后再试！", dialogMessage());
		// An order request would show the payment progress window at once.
		WindowManager windows = (WindowManager) payment.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			assertFalse(view instanceof PaymentProgressView);
		}
	}

	@Test
	public void alipaySignedSuccessAnswerFailsVerification() throws Exception {
		// An app that reports the order paid, answering with the signed order it was given.
		installAlipay(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				data.enforceInterface("com.alipay.android.app.IAlixPay");
				String order = data.readString();
				reply.writeNoException();
				reply.writeString("resultStatus={9000};memo={};result={" + order + "&success=\"true\"}");
				return true;
			}
		});
		PaymentActivity payment = openPayment(told);
		pay(payment, "alipay");

		assertEquals("校验失败", dialogMessage());
		assertTrue(told.isEmpty());
		assertFalse(payment.isFinishing());
	}

	/** Installs the secure-payment app and connects its payment service as the device would. */
	private static void installAlipay(IBinder service) {
		PackageInfo app = new PackageInfo();
		app.packageName = ALIPAY;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = ALIPAY;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.alipay.android.app.IAlixPay").setPackage(ALIPAY),
				new ComponentName(ALIPAY, AlixPayService.class.getName()), service);
	}

	/**
	 * Registers an account of this test's own with the server, logs it in through the login form and
	 * opens the payment screen as the game does.
	 */
	static PaymentActivity openPayment(final List<String> told) throws Exception {
		String account = "tp6" + UUID.randomUUID().toString().substring(0, 8);
		register(account, "pw" + account);

		Activity login = AppRun.startToLogin();
		List<EditText> fields = find(login.getWindow().getDecorView(), EditText.class);
		fields.get(0).setText(account);
		fields.get(1).setText("pw" + account);
		for (Button button : find(login.getWindow().getDecorView(), Button.class)) {
			if ("登 录".contentEquals(button.getText())) {
				button.performClick();
			}
		}
		AppRun.idleUntil(login::isFinishing);

		GameSDK.startPay(hjsanguo.g_Appactivity, 1, "cp-6", 100, 10, "元宝", new GameSDKPaymentListener() {
			public void onPayFinished() {
				told.add("finished");
			}

			public void onPayCancelled() {
				told.add("cancelled");
			}
		});
		return AppRun.show(AppRun.nextStarted());
	}

	private static void register(String account, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("https://www.sdk-host.example/api/v1/register")
				.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(String.format("{\"device_id\":\"%s\",\"packet_id\":0,\"game_id\":1,\"login_account\":\"%s\",\"password\":\"%s\"}",
					UUID.randomUUID().toString().replace("-", ""), account, password).getBytes(StandardCharsets.UTF_8));
		}
		String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(answer, answer.contains("\"result\":1"));
	}

	/** Chooses the payway on the payment screen and presses its pay button. */
	static void pay(PaymentActivity payment, String payway) {
		View root = payment.getWindow().getDecorView();
		for (PaywayButton button : find(root, PaywayButton.class)) {
			if (payway.equals(button.getPayway())) {
				button.performClick();
			}
		}
		for (StartPayButton button : find(root, StartPayButton.class)) {
			if (button.isShown()) {
				button.performClick();
			}
		}
	}

	private static String dialogMessage() throws InterruptedException {
		AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
