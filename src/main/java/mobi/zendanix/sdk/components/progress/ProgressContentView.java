/*
 * Horizontal box on a nine-patch background, holding a 40dp indeterminate spinner with a text view
 * 10dp to its right and 15dp padding all round. show and close only toggle visibility, so the view
 * must already be in a layout.
 */
package mobi.zendanix.sdk.components.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 进度框：左边转圈，右边提示文字
 */
public class ProgressContentView extends LinearLayout {
	private TextView textView;

	public ProgressContentView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("login_bg.9.png"));
		// Each size is passed as a dp count to MetricUtil.getDip, and the result is used as
		// pixels.
		int padding = MetricUtil.getDip(context, 15);
		setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil
				.getDip(context, 40), MetricUtil.getDip(context, 40)));
		addView(progressBar);

		// Kept in a field so setText can change the message after construction.
		textView = new TextView(context);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(MetricUtil.getDip(context, 10), 0, 0, 0);
		textView.setLayoutParams(textLayoutParams);
		textView.setTextColor(Color.BLACK);
		addView(textView);
	}

	/**
	 * 设置提示文字
	 */
	public void setText(String text) {
		textView.setText(text);
	}

	/**
	 * 显示进度框
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏进度框
	 */
	public void close() {
		// GONE rather than INVISIBLE, so the box gives up its space in the parent while hidden.
		setVisibility(GONE);
	}
}
