/*
 * Full-screen overlay that dims and blocks the screen while showing a progress box labelled with
 * the initialize string. onShow and onClose forward to the inner ProgressContentView's show and
 * close.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.components.progress.ProgressContentView;
import mobi.zendanix.sdk.components.progress.ProgressView;
import mobi.zendanix.sdk.resource.StringLoader;
import mobi.zendanix.sdk.resource.StringValue;
import mobi.zendanix.sdk.util.MetricUtil;

public class InitializeProgressView extends BasicWindowView implements
		ProgressView {

	private ProgressContentView progressContentView;

	public InitializeProgressView(Context context) {
		super(context);
	}

	public InitializeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InitializeProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		// Fills the parent so the overlay covers everything beneath it.
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Dark grey at alpha 50 of 255, roughly 20 percent opacity, so the content behind stays
		// visible but dimmed.
		setBackgroundColor(Color.argb(50, 40, 40, 40));
		setGravity(Gravity.CENTER);
		// A clickable view consumes touches, so taps on the overlay never reach views underneath.
		setClickable(true);

		progressContentView = new ProgressContentView(context);
		progressContentView.setLayoutParams(new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 320), LayoutParams.WRAP_CONTENT));
		progressContentView.setText(StringLoader
				.getString(StringValue.initialize));
		addView(progressContentView);

		// Leaves the inherited show flag false once the children are built, so the overlay begins
		// in the not-shown state.
		show = false;
	}

	@Override
	protected void onShow() {
		progressContentView.show();
	}

	@Override
	protected void onClose() {
		progressContentView.close();
	}

}
