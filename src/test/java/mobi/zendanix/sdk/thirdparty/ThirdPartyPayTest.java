/*
 * Drives the UnionPay credit-card and Alipay channels from the payment screen, with
 * LoadingActivity and AlixPayService answering as the payment apps. Each test reaches
 * PaymentActivity through AppRun.startToPayment, with told as the listener's record, and picks a
 * payway. It then checks the intent handed to the plugin, the alert dialog's message, or what the
 * listener heard. For Alipay, installAlipay installs the package and binds the IAlixPay action to
 * a given binder: either AlixPayService's, which answers unpaid, or an inline one that answers
 * paid.
 */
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
import android.view.WindowManager;

import com.alipay.android.app.AlixPayService;
import com.android.hjsanguo.AppRun;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.game.activity.PaymentActivity;
import mobi.zendanix.sdk.game.activity.PaymentUnionPayActivity;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.thirdparty.alipay.ResultChecker;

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
	/**
	 * Package-visible so that UnionPayWithoutPluginTest's class loader can refuse exactly this
	 * class name.
	 */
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
		PaymentActivity payment = AppRun.startToPayment(told);
		AppRun.payWith(payment, "creditcard");

		Intent plugin = AppRun.nextStarted();
		assertEquals(PLUGIN, plugin.getComponent().getClassName());
		// The plugin gets the order as XML with isCreditCard "1"; the card payway and a fee of
		// 100.00 appear in it.
		assertEquals("1", plugin.getStringExtra("isCreditCard"));
		assertTrue(plugin.getStringExtra("xml").contains("<payway>creditcard</payway><totalFee>100.00</totalFee>"));
		// The payment screen closes as soon as it hands over to the plugin.
		assertTrue(payment.isFinishing());

		// Showing the plugin's intent runs LoadingActivity, which at once starts the activity
		// named in its extras with an unpaid answer.
		AppRun.show(plugin);
		Activity answer = AppRun.show(AppRun.nextStarted());
		assertTrue(answer instanceof PaymentUnionPayActivity);
		assertTrue(answer.isFinishing());
		// An unpaid plugin answer reaches the game as cancelled.
		assertEquals(List.of("cancelled"), told);
	}

	@Test
	public void alipayHandsTheSignedOrderToTheAppWhichAnswersUnpaid() throws Exception {
		// Robolectric creates the service, and the binder its onBind returns is what the payment
		// code gets connected to.
		installAlipay(Robolectric.setupService(AlixPayService.class).onBind(null));
		PaymentActivity payment = AppRun.startToPayment(told);
		AppRun.payWith(payment, "alipay");

		assertEquals("支付失败", dialogMessage());
		// A failed Alipay payment tells the listener nothing and leaves the payment screen open
		// for another choice.
		assertTrue(told.isEmpty());
		assertFalse(payment.isFinishing());
	}

	@Test
	public void alipayWithoutTheAppTellsTheUserAndSendsNothing() throws Exception {
		PaymentActivity payment = AppRun.startToPayment(told);
		AppRun.payWith(payment, "alipay");

		assertEquals("未检测到支付宝安全支付服务，请安装后再试！", dialogMessage());
		// An order request would show the payment progress window at once.
		WindowManager windows = (WindowManager) payment.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			assertFalse(view instanceof PaymentProgressView);
		}
	}

	@Test
	public void alipaySuccessAnswerFailsVerification() throws Exception {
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
		PaymentActivity payment = AppRun.startToPayment(told);
		AppRun.payWith(payment, "alipay");

		// Even with status 9000 the answer's check fails, so the game is not told of a payment.
		assertEquals("校验失败", dialogMessage());
		assertTrue(told.isEmpty());
		assertFalse(payment.isFinishing());
		// a success answer with the signature left out cannot be verified either
		assertEquals(1, new ResultChecker("resultStatus={9000};memo={};result={success=\"true\"}").checkSign());
	}

	/** Installs the secure-payment app and connects its payment service as the device would. */
	private static void installAlipay(IBinder service) {
		PackageInfo app = new PackageInfo();
		app.packageName = ALIPAY;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = ALIPAY;
		// With the package installed, the payment code finds the secure-payment app on the device.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		// A bindService call with the IAlixPay action aimed at the Alipay package then connects to
		// the given binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.alipay.android.app.IAlixPay").setPackage(ALIPAY),
				new ComponentName(ALIPAY, AlixPayService.class.getName()), service);
	}

	private static String dialogMessage() throws InterruptedException {
		// Waits until the payment code has shown an alert dialog, then reads the latest one's
		// message.
		AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
