package mobi.zendanix.sdk.game.activity;

import static com.android.hjsanguo.AppRun.click;
import static com.android.hjsanguo.AppRun.find;
import static com.android.hjsanguo.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hjsanguo.AppRun;
import com.android.hjsanguo.hjsanguo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.sdk.components.PopupMenuView;
import mobi.zendanix.sdk.components.button.TitleBackButton;
import mobi.zendanix.sdk.game.activity.view.PaymentView;
import mobi.zendanix.sdk.game.activity.view.PaymentWebView;
import mobi.zendanix.sdk.game.activity.view.payment.PaymentSubView;
import mobi.zendanix.sdk.game.activity.view.payment.PaywayButton;
import mobi.zendanix.sdk.game.activity.view.payment.PaywayButtonGroup;
import mobi.zendanix.sdk.game.activity.view.payment.ReturnButton;
import mobi.zendanix.sdk.game.activity.view.payment.ServiceButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment screen as the game opens it with GameSDK.startPay after a login through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
	/**
	 * Results handed back to the game by startPay, in order.
	 */
	private final List<String> told = new ArrayList<String>();
	private String account;
	private View root;

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void startPayWaitsForSetUpAndLogin() throws Exception {
		// Only the launcher is shown, so set-up has not finished and startPay just toasts. After
		// the next started activity is shown, set-up is done but nobody is logged in. Neither call
		// starts an activity.
		AppRun.show(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		Robolectric.buildActivity(hjsanguo.class, AppRun.nextStarted()).create();
		AppRun.startPay(told);
		assertEquals("初始化失败，请退出程序后再试！", ShadowToast.getTextOfLatestToast());
		AppRun.show(AppRun.nextStarted());
		AppRun.startPay(told);
		assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void paymentShowsActivatedPaywaysAndBackCancels() throws Exception {
		PaymentActivity payment = pay();
		List<String> names = new ArrayList<String>();
		for (PaywayButton button : find(root, PaywayButton.class)) {
			names.add(button.getPayway() + (button.isSelected() ? "*" : ""));
		}
		// The trailing asterisk marks the selected button, so the first payway is chosen by
		// default.
		assertEquals("alipay* alipay_wap creditcard unionpay china_mobile china_unicom china_telecom jcard qrpay", String.join(" ", names));
		// inflated from a layout, which names no payways, the group is built empty
		assertTrue(find(new PaywayButtonGroup(payment, Robolectric.buildAttributeSet().build()), PaywayButton.class).isEmpty());
		assertEquals(Arrays.asList("AlipayView"), shownPages());
		// Clicking the fifth payway switches the shown page to its own.
		find(root, PaywayButton.class).get(4).performClick();
		assertEquals(Arrays.asList("ChinaMobilePayView"), shownPages());
		// The return button finishes the payment and tells the game it was cancelled.
		find(root, ReturnButton.class).get(0).performClick();
		assertTrue(payment.isFinishing());
		assertEquals(Arrays.asList("cancelled"), told);
	}

	@Test
	public void everyPageFillsTheTemplateAndFollowsTheAmount() throws Exception {
		pay();
		List<PaymentSubView> pages = find(root, PaymentSubView.class);
		assertEquals(9, pages.size());
		for (PaymentSubView page : pages) {
			String name = page.getClass().getSimpleName();
			// Every page starts at 100, which at ratio 10 gives 1000. Clicking 50 rewrites the
			// line to 500.
			assertTrue(name, texts(page).contains("充值100元，可获得1000元宝（示例游戏，帐号：" + account + "）"));
			click(page, "50元");
			assertTrue(name, texts(page).contains("充值50元，可获得500元宝（示例游戏，帐号：" + account + "）"));
		}
	}

	@Test
	public void cardChannelChecksTheCardThenSubmitsIt() throws Exception {
		PaymentActivity payment = pay();
		find(root, PaywayButton.class).get(4).performClick();
		View page = find(root, PaymentSubView.class).get(4);
		List<EditText> card = find(page, EditText.class);
		TextView pay = AppRun.withText(page, "立即支付");
		pay.performClick();
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
		// The card number and password are checked locally in that order before anything is sent.
		card.get(0).setText("1234567890123");
		pay.performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		card.get(1).setText("246813579");
		pay.performClick();
		AppRun.idleUntil(() -> "支付失败！卡号或密码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(payment.isFinishing());
		post("https://www.paygame.example/stub/paid", "{\"paid\":true}");
		try {
			pay.performClick();
			AppRun.idleUntil(payment::isFinishing);
		} finally {
			post("https://www.paygame.example/stub/paid", "{\"paid\":false}");
		}
		// An accepted card finishes the payment with "finished".
		assertEquals("支付卡信息已提交到服务器！如果卡信息有效充值金额稍后到账。", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("finished"), told);
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void alipayWapPostsTheOrderToTheWapAddressAndBackCancels() throws Exception {
		PaymentActivity payment = pay();
		// The second payway's pay button finishes the payment and opens PaymentWebActivity, which
		// posts the order.
		find(root, PaywayButton.class).get(1).performClick();
		View page = find(root, PaymentSubView.class).get(1);
		click(page, "50元");
		click(page, "立即支付");
		assertTrue(payment.isFinishing());
		PaymentWebActivity web = AppRun.show(AppRun.nextStarted());
		PostingWebView posted = Shadow.extract(find(web, PaymentWebView.class).get(0).getWebView());
		assertEquals("https://www.paygame.example/payment/alipay_wap", posted.url);
		// The device id is random, so it is replaced by D before comparing. total_fee follows the
		// chosen 50, and coin_name is URL-encoded.
		assertEquals("device_id=D&packet_id=1&payway=alipay_wap&game_id=1&game_server_id=7&cp_order_id=cp-7&user_id=" + account
				+ "&total_fee=50&ratio=10&coin_name=" + Uri.encode("元宝"), posted.form.replaceAll("^device_id=[0-9a-f]{32}", "device_id=D"));
		// The title back button finishes the web page and tells the game it was cancelled.
		find(web, TitleBackButton.class).get(0).performClick();
		assertTrue(web.isFinishing());
		assertEquals(Arrays.asList("cancelled"), told);
	}

	@Test
	public void serviceButtonOpensTheServicePageAndTheMenuCloses() throws Exception {
		PaymentActivity payment = pay();
		// The service page opens on top of the payment, and leaving it keeps the payment open.
		find(root, ServiceButton.class).get(0).performClick();
		ServiceActivity service = AppRun.show(AppRun.nextStarted());
		View serviceRoot = service.getWindow().getDecorView();
		assertEquals("http://www.service.example/service/mobile/",
				shadowOf(find(serviceRoot, WebView.class).get(0)).getLastLoadedUrl());
		find(serviceRoot, ReturnButton.class).get(0).performClick();
		assertTrue(service.isFinishing());
		assertFalse(payment.isFinishing());

		// Clicking the menu's second entry closes the popup. Afterwards no payment page is shown
		// and nothing is told to the game.
		find(root, PaymentView.class).get(0).showPopupMenu();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing() && popup.getContentView() instanceof PopupMenuView);
		find(popup.getContentView(), TextView.class).get(1).performClick();
		assertFalse(popup.isShowing());
		assertEquals(Arrays.asList(), shownPages());
		assertEquals(Arrays.asList(), told);
	}

	/** Robolectric's web view, keeping also what postUrl sends (its own records only loadUrl). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String url;
		/**
		 * The URL and form body of the last postUrl call.
		 */
		String form;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			this.url = url;
			this.form = new String(postData, StandardCharsets.UTF_8);
		}
	}

	/** Logs in with a new account on the login screen and lets the game open the payment. */
	private PaymentActivity pay() throws Exception {
		// loginNew returns the new account name, which the pages and the posted form must show.
		account = AppRun.loginNew();
		AppRun.startPay(told);
		PaymentActivity payment = AppRun.show(AppRun.nextStarted());
		root = payment.getWindow().getDecorView();
		return payment;
	}

	private static void post(String url, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	private List<String> shownPages() {
		List<String> shown = new ArrayList<String>();
		for (PaymentSubView page : find(root, PaymentSubView.class)) {
			// isShown is true only when the page and all its ancestors are visible, so hidden
			// pages drop out.
			if (page.isShown()) {
				shown.add(page.getClass().getSimpleName());
			}
		}
		return shown;
	}
}
