/*
 * Contract between the scanning screen and CaptureActivityHandler. The handler calls
 * drawViewfinder when scanning starts, and calls handleDecode on its own looper once a frame
 * decodes.
 */
package mobi.zendanix.sdk.thirdparty.zxing;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;

/**
 * 扫描界面：提供取景框，并接收解码结果。
 */
public interface CaptureViewHolder {

	ViewfinderView getViewfinderView();

	Handler getHandler();

	/** 重新开始扫描时清除上次的结果，显示取景框 */
	void drawViewfinder();

	/**
	 * 解码成功。
	 * 
	 * @param rawResult
	 *            二维码内容
	 * @param barcode
	 *            解出二维码的那一帧
	 */
	void handleDecode(Result rawResult, Bitmap barcode);
}
