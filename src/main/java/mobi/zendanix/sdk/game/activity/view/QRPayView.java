/*
 * Camera-scan screen that stacks three children in a FrameLayout: a SurfaceView for the preview, a
 * transparent ViewfinderView over it, and an instruction banner at the top. It only builds the
 * views; scanning code drives the surface and viewfinder through the getters. Every constructor
 * runs the same init.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 扫描支付界面
 */
public final class QRPayView extends FrameLayout {

	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;

	public QRPayView(Context context) {
		super(context);
		init(context);
	}

	public QRPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QRPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Callers use this surface as the target for the camera preview.
	 */
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	private void init(Context context) {
		surfaceView = new SurfaceView(context);
		surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(surfaceView);

		viewfinderView = new ViewfinderView(context);
		viewfinderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Transparent so the preview underneath stays visible through the viewfinder.
		viewfinderView.setBackgroundColor(Color.TRANSPARENT);
		this.addView(viewfinderView);
		
		// Added last, so the banner is drawn above both the surface and the viewfinder.
		TextView textView = new TextView(context);
		// ARGB 0x66FFFFFF is white at alpha 0x66, about 40% opaque.
		textView.setBackgroundColor(0x66FFFFFF);
		
		// Html.fromHtml turns the font and strong tags into colored and bold text spans.
		textView.setText(Html.fromHtml("<font color='black'>请用电脑浏览器打开</font> <strong><font color='#FFFF00'>http://www.pay-scan.example/pai/</font></strong> <font color='black'>进行扫描...</font>"));
		int padding = MetricUtil.getDip(context, 2);
		// padding is 2dip in pixels, so the banner gets 16dip on the left and right and 2dip on
		// the top and bottom.
		textView.setPadding(padding * 8, padding, padding * 8, padding);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.topMargin = MetricUtil.getDip(context, 10);
		textViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(textViewLayoutParams);
		
		this.addView(textView);
	}
}
