/*
 * Runs the QR-scan payment screen under Robolectric, from the game's payment call to the screen's
 * end, feeding it hand-built camera frames. setUp clears the camera manager's static instance and
 * registers a back camera with autofocus. open() walks to the scan screen and fires the preview
 * surface's creation callbacks; after that, camera() can read the camera the screen opened. Each
 * test builds NV21 frames with frame() and hands them to the screen's one-shot preview callback
 * with feed(). It then checks the toast, the events in heard, the vibration, and the viewfinder's
 * pixels through centreAlpha(), which need the native graphics mode to hold real drawn pixels.
 */
package mobi.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.hjsanguo.AppRun;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR-scan payment: the game starts a payment, the player picks qrpay and presses pay, and the camera's
 * preview frames are scanned for the QR code whose https address takes the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentQRPayTest {
	/**
	 * Put in both the CODE_128 frame and the QR frame of the success test, so the two differ only
	 * in barcode format; the refusal test uses the same address with http.
	 */
	private static final String ADDRESS = "https://www.paygame.example/payment/qrpay";

	/** What the game heard from the payment, in order. */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		// forget the camera manager (and its camera) that an earlier test in this JVM left behind
		Field manager = CameraManager.class.getDeclaredField("cameraManager");
		manager.setAccessible(true);
		// The field is static, so the object argument of set is null.
		manager.set(null, null);
		// the device's back camera; a real one names its focus modes, Robolectric's only when told
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Camera camera = Camera.open(0);
		shadowOf(camera.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
		// This camera was opened only to reach its shadow parameters; it is released so the scan
		// screen can open camera 0 itself.
		camera.release();
	}

	@Test
	public void scanSubmitsTheOrder() throws Exception {
		final PaymentQRPayActivity scan = open();
		final Camera camera = camera();
		// Before any frame is decoded, the centre of the viewfinder's frame is fully transparent
		// (alpha 0).
		assertEquals(0, centreAlpha(scan));
		// a barcode that is not a QR code is passed over and the next frame is scanned
		feed(camera, frame(BarcodeFormat.CODE_128, ADDRESS));
		// Built once outside the loop, since frame() encodes a full-size code on every call.
		final byte[] qr = frame(BarcodeFormat.QR_CODE, ADDRESS);
		// Each pass feeds the QR frame again and ends once the screen is finishing, so the test
		// does not rest on how many frames the screen takes before it decodes one.
		AppRun.idleUntil(() -> {
			feed(camera, qr);
			return scan.isFinishing();
		});
		assertEquals("支付信息提交成功，请在电脑上完成支付流程！", ShadowToast.getTextOfLatestToast());
		assertEquals("[finished]", heard.toString());
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// the decoded frame shows inside the viewfinder's frame, which was clear before
		assertTrue(centreAlpha(scan) > 0);
	}

	@Test
	public void codeWithoutHttpsAddressIsRefused() throws Exception {
		PaymentQRPayActivity scan = open();
		// Counted before the frame is fed, so the wait below ends on the refusal toast and not on
		// an earlier one.
		final int toasts = ShadowToast.shownToastCount();
		// the order would go out in plain text
		feed(camera(), frame(BarcodeFormat.QR_CODE, "http://www.paygame.example/payment/qrpay"));
		AppRun.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("二维码解码错误，请退出再试！", ShadowToast.getTextOfLatestToast());
		// A refused code leaves the screen open for another scan and tells the game nothing.
		assertFalse(scan.isFinishing());
		assertEquals("[]", heard.toString());
	}

	@Test
	public void failedSubmitTellsTheReason() throws Exception {
		PaymentQRPayActivity scan = open();
		int port;
		// Port 0 lets the system pick a free loopback port; closing the socket at once leaves that
		// port with no listener, so the https submission is refused at connect.
		try (ServerSocket unused = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = unused.getLocalPort();
		}
		// An https address, so it passes the scheme check and fails only at the network.
		feed(camera(), frame(BarcodeFormat.QR_CODE, "https://127.0.0.1:" + port + "/"));
		// Unlike a refused code, a failed submit closes the screen, yet the game still hears
		// nothing.
		AppRun.idleUntil(scan::isFinishing);
		assertEquals("支付失败：网络连接失败，请检查网络后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", heard.toString());
	}

	@Test
	public void leavingTheScreen() throws Exception {
		PaymentQRPayActivity scan = open();
		Camera camera = camera();
		scan.onBackPressed();
		assertTrue(scan.isFinishing());
		assertEquals("[cancelled]", heard.toString());
		// onPause is driven by hand; the camera is checked only after it.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(scan);
		assertTrue(shadowOf(camera).isReleased());
		// left idle, the screen closes itself and tells the game nothing
		PaymentQRPayActivity idle = AppRun.show(scan.getIntent());
		// Robolectric's main looper runs on a paused clock; advancing it five minutes runs every
		// task posted with a delay up to that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertTrue(idle.isFinishing());
		// Still the single cancelled entry from the first screen: the timeout adds none.
		assertEquals("[cancelled]", heard.toString());
	}

	/**
	 * Logs in with a new account, lets the game start a payment, picks qrpay and presses its pay button;
	 * then the scan screen's preview surface comes up, as the device would do it.
	 */
	private PaymentQRPayActivity open() throws Exception {
		AppRun.payWith(AppRun.startToPayment(heard), "qrpay");
		PaymentQRPayActivity scan = AppRun.show(AppRun.nextStarted());
		SurfaceView surface = AppRun.find(scan, SurfaceView.class).get(0);
		// Robolectric's fake surface holder keeps the callbacks the screen registers but never
		// calls them, so surfaceCreated is sent to each by hand, as a device would on showing the
		// surface.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		return scan;
	}

	/** The camera that the scan screen opened. */
	private static Camera camera() throws Exception {
		// CameraManager keeps the opened camera in a private field; reflection reads it from the
		// instance CameraManager.get() returns.
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(CameraManager.get());
	}

	/** The camera's part: one preview frame to the one-shot callback, which the camera then drops. */
	private static void feed(Camera camera, byte[] frame) {
		shadowOf(camera).invokePreviewCallback(frame);
		// Robolectric keeps a one-shot callback after calling it, so it is cleared here; a frame
		// fed before the screen arms a new callback reaches nothing.
		camera.setOneShotPreviewCallback(null);
	}

	/** An NV21 preview frame of the camera's size showing the code: its luminance in the Y plane, chroma 128. */
	private static byte[] frame(BarcodeFormat format, String text) throws Exception {
		Camera.Size size = camera().getParameters().getPreviewSize();
		// Encoded at the preview's exact width and height, so each matrix cell is one pixel of the
		// frame.
		BitMatrix code = new MultiFormatWriter().encode(text, format, size.width, size.height);
		// NV21 holds a full-resolution Y plane followed by interleaved VU at quarter resolution:
		// for 640x480 that is 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the frame is grey; the Y plane is overwritten below.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// A dark module gets luminance 0 and a light one 255, row by row into the Y plane.
				nv21[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	/** The opacity at the centre of the viewfinder, inside its frame. */
	private static int centreAlpha(PaymentQRPayActivity scan) {
		View finder = scan.getViewfinderView();
		// A bitmap the size of the view, so its centre pixel is the view's centre.
		Bitmap shot = Bitmap.createBitmap(finder.getWidth(), finder.getHeight(), Bitmap.Config.ARGB_8888);
		finder.draw(new Canvas(shot));
		return Color.alpha(shot.getPixel(finder.getWidth() / 2, finder.getHeight() / 2));
	}
}
