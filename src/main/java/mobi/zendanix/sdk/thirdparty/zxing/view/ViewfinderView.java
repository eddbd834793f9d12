/*
 * Draws the scan overlay on every redraw. The frame square is recomputed from the view size, and
 * four rectangles darken the area around it. A stored result bitmap is stretched into the square,
 * and the border is stroked last so it stays on top. drawViewfinder and drawResultBitmap only swap
 * the bitmap and request a redraw.
 */
package mobi.zendanix.sdk.thirdparty.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩，框上画边线；解码成功后在框内显示解出二维码的那一帧。
 */
public final class ViewfinderView extends View {
	/** 遮罩颜色：60%不透明的黑色 */
	private static final int MASK_COLOR = 0x99000000;
	/**
	 * Opaque green.
	 */
	private static final int FRAME_COLOR = 0xFF00FF00;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;

	public ViewfinderView(Context context) {
		super(context);
	}

	/** 清除解码结果，重新显示空的取景框 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** 在取景框内显示解出二维码的那一帧 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 居中的正方形，边长为短边的五分之三
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// The four bands cover the top, left, right and bottom without touching the frame, which
		// stays clear over the preview.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// A null source rectangle scales the whole bitmap into the frame, whatever its aspect
			// ratio.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		// Four density-independent pixels, for example 12 px at density 3; the stroke is centred
		// on the frame edge.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);
	}
}
