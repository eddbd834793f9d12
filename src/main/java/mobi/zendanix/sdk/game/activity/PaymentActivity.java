/*
 * Runs the purchase screen. The order context arrives in a serialized PaymentInfo extra and is
 * kept in fields, and the payment view reports the chosen pay method and amount, or entered card
 * details, back here. Depending on the method, a signing request goes to the server and one of the
 * inner HttpCallback classes handles the parsed reply, or the same order fields are forwarded as
 * extras to a web or QR activity. Alipay results arrive through a Handler that checks signature
 * and status. Every success path notifies the SDK and finishes, and leaving by back notifies a
 * cancellation.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.PaymentView;
import mobi.zendanix.sdk.game.activity.view.payment.OnCardInfoInputCompleteListener;
import mobi.zendanix.sdk.game.activity.view.payment.OnPaywayAmountChooseListener;
import mobi.zendanix.sdk.game.object.AlipayOrderInfo;
import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.game.object.UnionPayResult;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.game.object.YeepayCardResult;
import mobi.zendanix.sdk.game.object.parser.AlipayOrderInfoParser;
import mobi.zendanix.sdk.game.object.parser.UnionPayResultParser;
import mobi.zendanix.sdk.game.object.parser.YeepayCardResultParser;
import mobi.zendanix.sdk.http.HttpCallback;
import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.thirdparty.alipay.BaseHelper;
import mobi.zendanix.sdk.thirdparty.alipay.MobileSecurePayHelper;
import mobi.zendanix.sdk.thirdparty.alipay.MobileSecurePayer;
import mobi.zendanix.sdk.thirdparty.alipay.ResultChecker;

import org.json.JSONObject;

/**
 * This class is responsible to display the views used in payment.
 */
public class PaymentActivity extends Activity implements PaymentView.OnBackButtonClickListener, OnPaywayAmountChooseListener,
		OnCardInfoInputCompleteListener {
	// A instance of GameSDK
	private GameSDK sdk;

	/**
	 * These are copied from PaymentInfo in onCreate and sent unchanged as device_id, packet_id,
	 * game_id, game_server_id, cp_order_id, ratio and coin_name in every request; userInfo
	 * supplies user_id.
	 */
	private String deviceId;
	private int packetId;
	private int gameId;
	private int serverId;
	private String cpOrderId;
	private int ratio;
	private String coinName;
	private UserInfo userInfo;
	// Record the chosen payway
	private String payway;
	// Loading activity class of the UnionPay plugin, null if the plugin is missing.
	private Class unionPayClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sdk = GameSDK.getInstance();
		Intent intent = getIntent();
		if (intent != null) {
			PaymentInfo paymentInfo = (PaymentInfo) intent.getSerializableExtra("payment_info");
			deviceId = paymentInfo.getDeviceId();
			packetId = paymentInfo.getPackageId();
			gameId = paymentInfo.getGameId();
			serverId = paymentInfo.getServerId();
			cpOrderId = paymentInfo.getCpOrderId();
			ratio = paymentInfo.getRatio();
			coinName = paymentInfo.getCoinName();
			userInfo = paymentInfo.getUserInfo();

			PaymentView view = new PaymentView(this, paymentInfo);
			view.setOnPaywayAmountChooseListener(this);
			view.setOnCardInfoInputCompleteListener(this);
			view.setOnBackButtonClickListener(this);
			setContentView(view);
		}

		try {
			// The class is resolved by reflection so the plugin is optional. When it is absent,
			// unionPayClass stays null and the credit-card and UnionPay choices later stop at a
			// toast.
			unionPayClass = Class.forName("com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity");
		} catch (ClassNotFoundException e) {
			sdk.makeToast("未检测到银联插件，银联支付不可用！");
		}
	}

	@Override
	public void onBackButtonClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Both the view's back button and the system back key end here, and both always report a
		// cancelled payment to the SDK.
		finish();
		sdk.notifyPaymentCancelled();
	}

	@Override
	public void onChoosePaywayAmount(String payway, int amount) {
		// The payway is stored so that UnionPayResultListener, which runs after the asynchronous
		// sign request, can tell the two card kinds apart.
		this.payway = payway;

		// Detect whether there exists the Alipay APP on your device.
		// If this checking is failed, stop here.
		if ("alipay".equals(payway)) {
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
			// When detection fails, the choice is dropped here and no request is sent.
			boolean isMobile_spExist = mspHelper.detectMobile_sp();
			if (!isMobile_spExist) {
				return;
			}
		}

		if ("alipay".equals(payway)) {
			String api = "https://www.paygame.example/payment/alipay_sign";
			HttpRequest<AlipayOrderInfo> request = new HttpRequest<AlipayOrderInfo>(this, new PaymentProgressView(this),
					new AlipayOrderInfoParser(), new AlipayOrderInfoListener());
			// The amount from the view is sent as total_fee. A JSON error or any other exception
			// while building or starting the request ends in the same submit-error toast.
			try {
				JSONObject payRequest = new JSONObject();
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				payRequest.put("payway", payway);
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);

				request.execute(api, payRequest.toString());
			} catch (Exception e) {
				sdk.makeToast("支付信息提交错误！");
			}
		} else if ("alipay_wap".equals(payway)) {
			// Web and QR payment are handed to their own activities with the same order fields as
			// extras. This activity then finishes, so back from them does not return to the
			// chooser.
			Intent intent = new Intent(this, PaymentWebActivity.class);
			intent.putExtra("device_id", deviceId);
			intent.putExtra("packet_id", packetId);
			intent.putExtra("payway", payway);
			intent.putExtra("game_id", gameId);
			intent.putExtra("game_server_id", serverId);
			intent.putExtra("cp_order_id", cpOrderId);
			intent.putExtra("user_id", userInfo.getLoginAccount());
			intent.putExtra("total_fee", amount);
			intent.putExtra("ratio", ratio);
			intent.putExtra("coin_name", coinName);

			startActivity(intent);
			finish();
		} else if ("qrpay".equals(payway)) {
			Intent intent = new Intent(this, PaymentQRPayActivity.class);
			intent.putExtra("device_id", deviceId);
			intent.putExtra("packet_id", packetId);
			intent.putExtra("payway", payway);
			intent.putExtra("game_id", gameId);
			intent.putExtra("game_server_id", serverId);
			intent.putExtra("cp_order_id", cpOrderId);
			intent.putExtra("user_id", userInfo.getLoginAccount());
			intent.putExtra("total_fee", amount);
			intent.putExtra("ratio", ratio);
			intent.putExtra("coin_name", coinName);

			startActivity(intent);
			finish();
		} else if ("creditcard".equals(payway) || "unionpay".equals(payway)) {
			// Credit card and UnionPay share one sign request, and only the stored payway tells
			// them apart later. A payway matching none of these branches is ignored.
			if (unionPayClass == null) {
				sdk.makeToast("银联支付不可用！");
			} else {
				// Request the xml data for UnionPay
				String api = "https://www.paygame.example/payment/union_pay/sign";
				HttpRequest<UnionPayResult> request = new HttpRequest<UnionPayResult>(this, new PaymentProgressView(
						this), new UnionPayResultParser(), new UnionPayResultListener());
				try {
					JSONObject payRequest = new JSONObject();
					payRequest.put("device_id", deviceId);
					payRequest.put("packet_id", packetId);
					payRequest.put("payway", payway);
					payRequest.put("game_id", gameId);
					payRequest.put("game_server_id", serverId);
					payRequest.put("cp_order_id", cpOrderId);
					payRequest.put("user_id", userInfo.getLoginAccount());
					payRequest.put("total_fee", amount);
					payRequest.put("ratio", ratio);
					payRequest.put("coin_name", coinName);

					request.execute(api, payRequest.toString());
				} catch (Exception e) {
					sdk.makeToast("支付信息提交错误！");
				}
			}
		}
	}

	@Override
	public void onCardInfoInputComplete(String payway, int amount, String cardNumber, String cardPassword) {
		// Prepaid card number and password go out with the order fields in one request, and the
		// outcome arrives in YeepayCardResultListener.
		String api = "https://www.paygame.example/payment/yeepay/card";
		HttpRequest<YeepayCardResult> request = new HttpRequest<YeepayCardResult>(this,
				new PaymentProgressView(this), new YeepayCardResultParser(), new YeepayCardResultListener());
		try {
			JSONObject payRequest = new JSONObject();
			payRequest.put("device_id", deviceId);
			payRequest.put("packet_id", packetId);
			payRequest.put("payway", payway);
			payRequest.put("game_id", gameId);
			payRequest.put("game_server_id", serverId);
			payRequest.put("cp_order_id", cpOrderId);
			payRequest.put("user_id", userInfo.getLoginAccount());
			payRequest.put("total_fee", amount);
			payRequest.put("card_no", cardNumber);
			payRequest.put("card_pass", cardPassword);
			payRequest.put("ratio", ratio);
			payRequest.put("coin_name", coinName);

			request.execute(api, payRequest.toString());
		} catch (Exception e) {
			sdk.makeToast("支付信息提交错误！");
		}
	}

	/**
	 * The handler is created as a field, so it uses the looper of the thread that constructs the
	 * activity. It receives the result that MobileSecurePayer.pay posts with what set to 1, the
	 * value passed in AlipayOrderInfoListener.
	 */
	private Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String result = (String) msg.obj;
				if (result == null) {
					return;
				}
				switch (msg.what) {
				case 1:
					try {
						// 获取交易状态码，具体状态代码请参看文档
						String tradeStatus = "resultStatus={";
						// Extracts the status between the markers. For
						// resultStatus={9000};memo=..., statusStart is 0 plus the 14 characters of
						// resultStatus={, and the substring from 14 up to };memo= is 9000. A
						// missing };memo= makes substring throw, which the catch below turns into
						// the failure dialog.
						int statusStart = result.indexOf("resultStatus=");
						statusStart += tradeStatus.length();
						int statusEnd = result.indexOf("};memo=");
						tradeStatus = result.substring(statusStart, statusEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(result);
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal == 1) {
							BaseHelper.showDialog(PaymentActivity.this, "提示", "校验失败", android.R.drawable.ic_dialog_alert,
									null);
						} else {
							// 验签成功。判断resultStatus 为9000，则代表支付成功
							if (tradeStatus.equals("9000")) {
								// Only this dialog has a click listener. Confirming it notifies
								// the SDK and finishes, while the failure dialogs leave the
								// activity open for another attempt.
								BaseHelper.showDialog(PaymentActivity.this, "提示", "支付成功",
										android.R.drawable.ic_dialog_info, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int which) {
												sdk.notifyPaymentFinish();
												finish();
											}
										});
							} else {
								BaseHelper.showDialog(PaymentActivity.this, "提示", "支付失败",
										android.R.drawable.ic_dialog_info, null);
							}
						}
					} catch (Exception e) {
						Log.e("GameSDK", e.getMessage());
						BaseHelper.showDialog(PaymentActivity.this, "提示", "支付失败！", android.R.drawable.ic_dialog_info,
								null);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("GameSDK", e.getMessage());
			}
		}
	};

	// The callback for requesting AlipayOrderInfo successfully.
	private class AlipayOrderInfoListener implements HttpCallback<AlipayOrderInfo> {

		@Override
		public void onSuccess(AlipayOrderInfo object) {
			// Builds the pay string from the server reply, URL-encoding only the sign. For
			// example, order info a=1, sign abc and sign type RSA give
			// a=1&sign="abc"&sign_type="RSA".
			String info = object.getOrderInfo() + "&sign=" + "\"" + URLEncoder.encode(object.getSign()) + "\""
					+ "&sign_type=" + "\"" + object.getSignType() + "\"";
			try {
				// start alipay
				// alipayHandler is the object to confirm the payment result.
				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(info, alipayHandler, 1, PaymentActivity.this);
			} catch (Exception e) {
				Toast.makeText(PaymentActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	private class UnionPayResultListener implements HttpCallback<UnionPayResult> {

		@Override
		public void onSuccess(UnionPayResult object) {
			// Only code 1 counts as a usable reply. Any other code, or a failure while starting
			// the plugin activity, shows the same UnionPay-failure toast.
			if (object.getCode() == 1) {
				try {
					Intent intent = new Intent(PaymentActivity.this, unionPayClass);

					Bundle xmlData = new Bundle();
					xmlData.putString("xml", object.getXml());
					// 0:借记卡支付 1:信用卡支付
					xmlData.putString("isCreditCard", "unionpay".equals(payway) ? "0" : "1");
					xmlData.putString("ActivityName", PaymentUnionPayActivity.class.getName());

					intent.putExtras(xmlData);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					sdk.makeToast("银联支付失败！");
				}
			} else {
				sdk.makeToast("银联支付失败！");
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	private class YeepayCardResultListener implements HttpCallback<YeepayCardResult> {

		@Override
		public void onSuccess(YeepayCardResult object) {
			if (object.getCode() == 1) {
				// Code 1 means the server accepted the card data, so the SDK is notified and the
				// screen closes at once. The application context keeps the long toast independent
				// of the finishing activity.
				Toast.makeText(getApplicationContext(), "支付卡信息已提交到服务器！如果卡信息有效充值金额稍后到账。", Toast.LENGTH_LONG).show();
				sdk.notifyPaymentFinish();
				finish();
			} else {
				// Any other code keeps the activity open and appends the server's message to the
				// failure toast.
				Toast.makeText(getApplicationContext(), "支付失败！" + object.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}

	}
}
