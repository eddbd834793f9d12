/*
 * Holds one back camera for the process. init creates the singleton, openDriver opens and
 * configures the camera once, and startPreview and stopPreview switch the preview on and off.
 * requestPreviewFrame delivers one NV21 frame per call as a Handler message. The previewing flag
 * makes repeated start or stop calls do nothing, and closeDriver stops the preview before
 * releasing. init must come before get, and openDriver before the preview methods have any effect.
 */
package mobi.zendanix.sdk.thirdparty.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理器：打开、关闭相机，开始、停止预览，并把预览帧发给解码的Handler。
 */
public final class CameraManager {

	/**
	 * Set only by the first init; later calls keep the first Context.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * 打开后置相机，预览画面输出到holder，预览帧为NV21格式。
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Calls made while a camera is already open do nothing, so a later holder is ignored.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No back-facing camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewFormat(ImageFormat.NV21);
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
			// Read back after setParameters so the size comes from the applied parameters; every
			// frame message reports it as width and height.
			previewSize = camera.getParameters().getPreviewSize();
			// 相机传感器是横放的，竖屏时把预览转90度
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				camera.setDisplayOrientation(90);
			}
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot request so no frame is delivered after the preview
			// stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览：发给handler一个Message，what为what，arg1、arg2为帧的宽、高，obj为NV21数据。
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// One-shot, so each request yields at most one frame and the decoder must ask again
			// after every failed frame.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
				}
			});
		}
	}
}
