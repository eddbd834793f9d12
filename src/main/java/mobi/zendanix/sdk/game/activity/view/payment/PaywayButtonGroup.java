/*
 * Builds a scrollable vertical column of payway buttons from a list of payway keys, labelling each
 * from a fixed key-to-name map and styling three keys with spans. Clicking a button moves the
 * selected state from lastButton to it and reports its payway to OnPaywayChooseListener.
 * setSelectedButton moves the selection the same way without notifying. The payway-to-button map
 * lets that method find a button by key.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 一组支付方式的按钮
 * 
 */
public class PaywayButtonGroup extends ScrollView implements View.OnClickListener {

	public static interface OnPaywayChooseListener {
		public void onChoosePayway(String payway);
	}

	/**
	 * Labels per payway key; a key missing here yields a button with empty text, since TextView
	 * shows null text as empty.
	 */
	private Map<String, String> paywayNameMap;
	private Map<String, PaywayButton> paywayButtonMap;

	/**
	 * Buttons are created in this array's order.
	 */
	private String[] payways;
	/**
	 * Current selection, shared by onClick and setSelectedButton; null until the first selection.
	 */
	private PaywayButton lastButton;

	// 支付方式选择的回调函数
	private OnPaywayChooseListener onPaywayChooseListener;

	public PaywayButtonGroup(Context context, String[] payways) {
		super(context);
		
		this.payways = payways;

		paywayNameMap = new HashMap<String, String>();
		paywayNameMap.put("creditcard", "信用卡");
		paywayNameMap.put("unionpay", "储蓄卡");
		paywayNameMap.put("qrpay", "大额支付");
		paywayNameMap.put("alipay", "支付宝\n快捷支付");
		paywayNameMap.put("alipay_wap", "支付宝\n银行卡支付");
		paywayNameMap.put("china_mobile", "移动话费卡");
		paywayNameMap.put("china_telecom", "电信话费卡");
		paywayNameMap.put("china_unicom", "联通话费卡");
		paywayNameMap.put("jcard", "骏网一卡通");
		paywayNameMap.put("tenpay", "财付通");
		paywayNameMap.put("pppay", "掌上汇通");

		paywayButtonMap = new HashMap<String, PaywayButton>();

		init(context);
	}

	/**
	 * This constructor builds no buttons, because payways and the name map start empty.
	 */
	public PaywayButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		payways = new String[0];
		paywayNameMap = new HashMap<String, String>();
		paywayButtonMap = new HashMap<String, PaywayButton>();
		init(context);
	}

	public void setOnPaywayChooseListener(
			OnPaywayChooseListener onPaywayChooseListener) {
		this.onPaywayChooseListener = onPaywayChooseListener;
	}

	private void init(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setBackgroundColor(0xfff6f3ec);
		addView(linearLayout);

		for (String payway : payways) {
			PaywayButton button = new PaywayButton(context);
			button.setLayoutParams(new FrameLayout.LayoutParams(MetricUtil
					.getDip(context, 100), LayoutParams.WRAP_CONTENT));
			button.setText(paywayNameMap.get(payway));
			button.setTextColor(Color.BLACK);
			button.setPayway(payway);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(this);
			paywayButtonMap.put(payway, button);

			if ("creditcard".equals(payway)) {
				Drawable promote = ResourceLoader
						.getBitmapDrawable("promote.png");
				promote.setBounds(0, 0, MetricUtil.getDip(context, 20),
						MetricUtil.getDip(context, 20));

				// The three label characters are sized 14 dp, and the three placeholder characters
				// appended after them are drawn as the 20x20 promote image; the spans 0-3 and
				// 3-end assume the label is exactly three characters long.
				String text = paywayNameMap.get(payway) + "bot";
				SpannableString str = new SpannableString(text);
				str.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ImageSpan(promote), 3, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				button.setText(str);
			} else if ("alipay".equals(payway)) {
				// The label spans two lines: indices 0-3 cover the first line, index 3 is the
				// newline, and 4-8 cover the four-character second line, drawn at 10 dp in gray.
				// setSpan throws if a changed label makes an index pass the text length.
				String text = paywayNameMap.get(payway);
				SpannableString str = new SpannableString(text);
				str.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new AbsoluteSizeSpan(10, true), 4, 8,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 8,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				button.setText(str);
			} else if ("alipay_wap".equals(payway)) {
				// Same styling as alipay, but the second line has five characters, hence 4-9.
				String text = paywayNameMap.get(payway);
				SpannableString str = new SpannableString(text);
				str.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new AbsoluteSizeSpan(10, true), 4, 9,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 9,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				button.setText(str);
			} 
			linearLayout.addView(button);
		}
	}

	public void onClick(View view) {
		if (view instanceof PaywayButton) {
			PaywayButton button = (PaywayButton) view;

			// Clicking the already selected button does nothing, so the listener fires only when
			// the choice changes.
			if (button != lastButton) {

				button.setPaywaySelected(true);

				if (lastButton != null) {
					lastButton.setPaywaySelected(false);
				}

				lastButton = button;

				if (onPaywayChooseListener != null) {
					onPaywayChooseListener.onChoosePayway(button.getPayway());
				}
			}

		}
	}
	
	/**
	 * Moves the selection without calling the listener, so code can set a choice without
	 * triggering onChoosePayway; an unknown payway is ignored, and passing the current one keeps
	 * it selected.
	 */
	public void setSelectedButton(String payway) {
		PaywayButton button = paywayButtonMap.get(payway);
		if (button != null) {
			button.setPaywaySelected(true);
			if (lastButton != null && lastButton != button) {
				lastButton.setPaywaySelected(false);
			}
			lastButton = button;
		}
	}
}
