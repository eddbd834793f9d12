/*
 * Registration progress overlay: a translucent full-screen layer that centers a 320dip
 * ProgressContentView labeled with the register string. It plugs into BasicWindowView by
 * overriding init, onShow and onClose, and passes show and close through to the content view.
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

public class RegisterProgressView extends BasicWindowView implements
		ProgressView {

	public RegisterProgressView(Context context) {
		super(context);
	}

	public RegisterProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private ProgressContentView progressContentView;

	@Override
	protected void init(Context context) {
		// Fills its RelativeLayout parent so the overlay covers the whole area.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Alpha 50 of 255 over dark grey, about 20% opaque, dims whatever lies below.
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);
		// Being clickable makes the overlay consume touches, so they do not reach the views
		// underneath.
		this.setClickable(true);
		
		progressContentView = new ProgressContentView(context);
		progressContentView.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil
				.getDip(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT));
		progressContentView.setText(StringLoader
				.getString(StringValue.register));
		this.addView(progressContentView);

		// Starts in the not-shown state; the show field is inherited from BasicWindowView.
		show = false;
	}

	@Override
	protected void onShow() {
		// Delegates to the content view, which must already have been created by init.
		progressContentView.show();
	}

	@Override
	protected void onClose() {
		progressContentView.close();
	}

}
