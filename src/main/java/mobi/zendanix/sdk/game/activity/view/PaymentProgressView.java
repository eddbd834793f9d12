/*
 * Shows a blocking progress overlay while a payment runs. init makes the view fill its parent with
 * a faint translucent grey, marks it clickable, and centres a 320 dip wide progress box labelled
 * with the pay string. The inherited show and close hooks are forwarded to that box's own show and
 * close methods.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.components.progress.ProgressContentView;
import mobi.zendanix.sdk.components.progress.ProgressView;
import mobi.zendanix.sdk.resource.StringLoader;
import mobi.zendanix.sdk.resource.StringValue;
import mobi.zendanix.sdk.util.MetricUtil;

public class PaymentProgressView extends BasicWindowView implements
		ProgressView {

	private ProgressContentView progressContentView;

	public PaymentProgressView(Context context) {
		super(context);
	}

	public PaymentProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Alpha 50 out of 255 is about 20% opacity, which dims the screen behind while leaving it
		// visible.
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);
		// Being clickable makes the overlay consume touches meant for the views under it, so
		// nothing behind it can be tapped while it is up.
		this.setClickable(true);

		progressContentView = new ProgressContentView(context);
		progressContentView.setLayoutParams(new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 320), LayoutParams.WRAP_CONTENT));
		// The label text is looked up through StringLoader by the pay key.
		progressContentView.setText(StringLoader.getString(StringValue.pay));
		this.addView(progressContentView);

		// Clears the inherited show flag once setup is done.
		show = false;
	}

	/**
	 * onShow and onClose only start and stop the inner progress box; this view adds nothing else
	 * to either.
	 */
	@Override
	protected void onShow() {
		progressContentView.show();
	}

	@Override
	protected void onClose() {
		progressContentView.close();
	}
}
