package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.QRPayView;
import mobi.zendanix.sdk.game.object.QRPayResult;
import mobi.zendanix.sdk.game.object.parser.QRPayResultParser;
import mobi.zendanix.sdk.http.HttpCallback;
import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.thirdparty.zxing.CaptureViewHolder;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraManager;
import mobi.zendanix.sdk.thirdparty.zxing.decoding.CaptureActivityHandler;
import mobi.zendanix.sdk.thirdparty.zxing.decoding.InactivityTimer;
import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import mobi.zendanix.sdk.util.LogUtil;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONObject;

/**
 * 扫描二维码支付Activity。
 * 
 */
public class PaymentQRPayActivity extends Activity implements
		CaptureViewHolder, SurfaceHolder.Callback {
	/** 振动时长 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Created in initCamera only after the camera opens, and set back to null in onPause, so
	 * getHandler returns null while paused or after a failed open.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Records whether the preview surface still exists, so onResume knows whether surfaceCreated
	 * will run again to open the camera.
	 */
	private boolean hasSurface;
	/**
	 * Both this and characterSet are reset to null on every resume and passed unchanged to the new
	 * CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	/**
	 * Set true on every resume and checked by vibrate().
	 */
	private boolean vibrate;

	private QRPayView qrPayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		qrPayView = new QRPayView(this);
		setContentView(qrPayView);

		// 初始化相机配置管理器
		CameraManager.init(getApplication());

		// 找到扫描界面
		viewfinderView = qrPayView.getViewfinderView();

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = qrPayView.getSurfaceView();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stoped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push-buffer type is deprecated and ignored on newer Android versions, but older
			// versions need it for camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The decode handler is stopped before the camera driver closes, and cleared so the
			// next initCamera builds a fresh one.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity, and only then is the cancellation reported.
		GameSDK.getInstance().notifyPaymentCancelled();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, "打开相机失败，请退出再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard opens the camera only once for each surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume registers the callback and waits for surfaceCreated.
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 获取到二维码解码以后，在这里处理逻辑。
	 * 
	 * @param rawResult
	 *            二维码内容
	 * @param barcode
	 *            二维码图片
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		vibrate();

		if (rawResult.getBarcodeFormat() != BarcodeFormat.QR_CODE
				|| StringUtil.isEmpty(rawResult.getText())
				|| !rawResult.getText().startsWith("https://")) {
			Toast.makeText(this, "二维码解码错误，请退出再试！", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		try {
			HttpRequest<QRPayResult> request = new HttpRequest<QRPayResult>(
					this, new PaymentProgressView(this),
					new QRPayResultParser(), new HttpCallback<QRPayResult>() {

						@Override
						public void onSuccess(QRPayResult object) {
							GameSDK.getInstance(PaymentQRPayActivity.this)
									.makeToast("支付信息提交成功，请在电脑上完成支付流程！");
							// The activity finishes before finish is reported, while a failure
							// below only toasts and closes without notifying GameSDK.
							finish();
							GameSDK.getInstance(PaymentQRPayActivity.this)
									.notifyPaymentFinish();
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.getInstance(PaymentQRPayActivity.this)
									.makeToast("支付失败：" + errorMessage);
							finish();
						}

					});

			// Missing int extras default to 0. Missing string extras come back null, and
			// JSONObject.put with a null value leaves that key out of the body.
			String deviceId = intent.getStringExtra("device_id");
			String payway = intent.getStringExtra("payway");
			int packetId = intent.getIntExtra("packet_id", 0);
			int gameId = intent.getIntExtra("game_id", 0);
			int serverId = intent.getIntExtra("game_server_id", 0);
			String cpOrderId = intent.getStringExtra("cp_order_id");
			String userId = intent.getStringExtra("user_id");
			int amount = intent.getIntExtra("total_fee", 0);
			int ratio = intent.getIntExtra("ratio", 0);
			String coinName = intent.getStringExtra("coin_name");

			JSONObject object = new JSONObject();
			object.put("device_id", deviceId);
			object.put("packet_id", packetId);
			object.put("payway", payway);
			object.put("game_id", gameId);
			object.put("game_server_id", serverId);
			object.put("cp_order_id", cpOrderId);
			object.put("user_id", userId);
			object.put("total_fee", amount);
			object.put("ratio", ratio);
			object.put("coin_name", coinName);

			LogUtil.d(rawResult.getText());

			// The decoded address and the serialized JSON body are the request's two arguments.
			request.execute(rawResult.getText(), object.toString());
		} catch (Exception e) {
			Toast.makeText(this, "提交支付信息错误！", Toast.LENGTH_SHORT).show();
		}

	}

	private void vibrate() {
		// Vibrates for VIBRATE_DURATION milliseconds only while the vibrate flag is set.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
