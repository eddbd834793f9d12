/*
 * Shows a PaymentWebView and posts the order details from the launching intent, as a URL-encoded
 * form, to the payment page address held by GameSDK. Leaving by either back route finishes the
 * activity and reports a cancelled payment.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.PaymentView;
import mobi.zendanix.sdk.game.activity.view.PaymentWebView;

/**
 * 支付宝网页支付Activity。
 * 
 */
public class PaymentWebActivity extends Activity implements
		PaymentView.OnBackButtonClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PaymentWebView paymentWebView = new PaymentWebView(this);
		// Routing the view's back button to onBackPressed gives both exits the same cancel path.
		paymentWebView.setOnBackButtonClickListener(this);
		setContentView(paymentWebView);

		// 把PaymentActivity放入的订单信息作为表单参数提交到激活时返回的支付宝网页地址
		Intent intent = getIntent();
		// Uri.Builder is used only to build the query part; its encoded query becomes the POST
		// body, such as device_id=abc&packet_id=0 and so on.
		Uri.Builder form = new Uri.Builder();
		form.appendQueryParameter("device_id", intent.getStringExtra("device_id"));
		// Missing int extras read as 0, so an intent without packet_id still posts packet_id=0.
		form.appendQueryParameter("packet_id", String.valueOf(intent.getIntExtra("packet_id", 0)));
		form.appendQueryParameter("payway", intent.getStringExtra("payway"));
		form.appendQueryParameter("game_id", String.valueOf(intent.getIntExtra("game_id", 0)));
		form.appendQueryParameter("game_server_id", String.valueOf(intent.getIntExtra("game_server_id", 0)));
		form.appendQueryParameter("cp_order_id", intent.getStringExtra("cp_order_id"));
		form.appendQueryParameter("user_id", intent.getStringExtra("user_id"));
		form.appendQueryParameter("total_fee", String.valueOf(intent.getIntExtra("total_fee", 0)));
		form.appendQueryParameter("ratio", String.valueOf(intent.getIntExtra("ratio", 0)));
		form.appendQueryParameter("coin_name", intent.getStringExtra("coin_name"));

		// Uri.Builder按UTF-8对每个名称和值做百分号编码，得到的表单内容只含ASCII字符
		paymentWebView.getWebView().postUrl(GameSDK.getInstance().getAlipayWapUrl(),
				form.build().getEncodedQuery().getBytes());
	}

	@Override
	public void onBackButtonClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Every back exit reports a cancel to GameSDK; no other path in this activity reports a
		// result.
		GameSDK.getInstance().notifyPaymentCancelled();
	}
}
