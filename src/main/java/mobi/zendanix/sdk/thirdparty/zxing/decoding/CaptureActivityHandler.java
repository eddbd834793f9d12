/*
 * Runs the scan loop between the camera, a decode thread and the screen. The constructor starts a
 * HandlerThread, starts the preview and asks for one frame addressed to that thread. decode turns
 * the frame into a result or a failure and posts it back here. A failure asks for the next frame,
 * and a success ends the loop by handing the result to the holder. CameraManager must be
 * initialised and its driver opened before this handler is built, and quitSynchronously stops the
 * camera before joining the thread.
 */
package mobi.zendanix.sdk.thirdparty.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import mobi.zendanix.sdk.thirdparty.zxing.CaptureViewHolder;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraManager;

/**
 * 扫描界面的Handler：创建即开始预览，在解码线程里逐帧解码，解出后交给CaptureViewHolder.handleDecode，
 * 解不出就取下一帧。
 */
public final class CaptureActivityHandler extends Handler {
	/** 预览帧，发给解码线程 */
	private static final int DECODE = 1;
	/** 解码成功，发回本Handler */
	private static final int DECODE_SUCCEEDED = 2;
	/** 解码失败，发回本Handler */
	private static final int DECODE_FAILED = 3;
	/**
	 * Bundle key for the thumbnail sent along with DECODE_SUCCEEDED.
	 */
	private static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureViewHolder holder;
	/**
	 * Used only on the decode thread, so its state needs no locking; it is reset after every
	 * frame.
	 */
	private final MultiFormatReader reader;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;

	/**
	 * @param decodeFormats
	 *            要识别的格式，为空时只识别二维码
	 * @param characterSet
	 *            内容的字符集，可为null
	 */
	public CaptureActivityHandler(CaptureViewHolder holder, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.holder = holder;

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Null or empty formats fall back to QR_CODE alone; a non-empty Vector from the caller
		// goes into the hints unchanged.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader = new MultiFormatReader();
		reader.setHints(hints);

		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Only DECODE is handled; any other message on the decode looper is ignored.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};

		// The preview must be running first, because requestPreviewFrame does nothing otherwise.
		CameraManager.get().startPreview();
		holder.drawViewfinder();
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			// No new frame is requested here, so scanning stays stopped until a new handler is
			// built.
			holder.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		}
	}

	/**
	 * 停止预览和解码线程，此后不再回调holder。
	 */
	public void quitSynchronously() {
		// Stopping the preview also clears the pending frame callback, so no new DECODE arrives
		// during shutdown.
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// A frame decoded before the join may already have posted a result; removing both kinds
		// keeps the holder from being called afterwards.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/** 在解码线程里解一帧NV21数据，结果发回本Handler。 */
	private void decode(byte[] data, int width, int height) {
		// NV21 data begins with a full width x height Y plane, so the source reads luminance from
		// the start of data over the whole frame, without a horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
				false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// The thumbnail is rendered from luminance only, so it comes out greyscale.
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			Message message = obtainMessage(DECODE_SUCCEEDED, result);
			Bundle bundle = new Bundle();
			bundle.putParcelable(BARCODE_BITMAP, barcode);
			message.setData(bundle);
			message.sendToTarget();
		} catch (NotFoundException e) {
			obtainMessage(DECODE_FAILED).sendToTarget();
		} finally {
			// Runs on success and on failure alike, so no state from this frame carries into the
			// next.
			reader.reset();
		}
	}
}
