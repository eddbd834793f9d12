/*
 * Builds the same payment screen as AlipayView. A scroll view holds an HTML notice, an orange
 * summary, an amount grid and a fixed tip about the monthly limit on Alipay bank cards, and it
 * sits above a bottom-pinned pay-now button. The AmountButtonGroup reports each new amount to
 * onAmountChoose, and setAmount rewrites the summary from PaymentInfo and stores the amount. The
 * button's click then passes the payway string and the stored amount to an
 * OnPaywayAmountChooseListener, if one has been registered.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.util.MetricUtil;

public class AlipayWapView extends PaymentSubView implements AmountButtonGroup.OnAmountChooseListener,
		View.OnClickListener {
	private static final int NOTICE_ID = 1;
	private static final int DESCRIPTION_ID = 2;
	private static final int AMOUNT_ID = 3;
	private static final int TIPS_ID = 4;
	/**
	 * Each constant is referenced by RelativeLayout rules: BUTTON_ID among this view's own
	 * children, and the others within the inner content layout.
	 */
	private static final int BUTTON_ID = 5;

	private StartPayButton button;
	private TextView description;
	private int selectedAmount;
	private OnPaywayAmountChooseListener onPaywayAmountChooseListener;

	public AlipayWapView(Context context, PaymentInfo info, String payway) {
		super(context, info, payway);
	}

	public AlipayWapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlipayWapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPaywayAmountChooseListener(
			OnPaywayAmountChooseListener onPaywayAmountChooseListener) {
		this.onPaywayAmountChooseListener = onPaywayAmountChooseListener;
	}

	@Override
	protected void init(Context context) {
		// 5dip converted to pixels; the summary's margins and padding use double this value.
		int margin = MetricUtil.getDip(context, 5);

		// 立即支付按钮
		button = new StartPayButton(context);
		button.setId(BUTTON_ID);
		LayoutParams buttonParams = new LayoutParams(MetricUtil.getDip(
				context, 220), MetricUtil.getDip(context, 50));
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.setLayoutParams(buttonParams);
		button.setText("立即支付");
		button.setOnClickListener(this);
		addView(button);

		// 滚动视图
		ScrollView scrollView = new ScrollView(context);
		LayoutParams scrollViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Placing the scroll view above the button keeps long content from sliding under the
		// pinned pay button.
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, BUTTON_ID);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		addView(scrollView);

		// 支付方式内容视图
		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		LayoutParams paywayLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		scrollView.addView(paywayContentLayout);

		// 游戏公告
		TextView notice = new TextView(context);
		notice.setId(NOTICE_ID);
		LayoutParams noticeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noticeParams.setMargins(margin, margin, margin, margin);
		notice.setLayoutParams(noticeParams);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// Html.fromHtml turns markup in the notice into styled text.
		notice.setText(Html.fromHtml(paymentInfo.getNotice()));
		paywayContentLayout.addView(notice);

		// 交易详情
		description = new TextView(context);
		description.setId(DESCRIPTION_ID);
		LayoutParams descriptionParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(margin * 2, margin, margin * 2, margin);
		// The description, amount grid and tips each sit BELOW the previous view's ID, forming one
		// vertical column inside the scroll view.
		descriptionParams.addRule(RelativeLayout.BELOW, NOTICE_ID);
		description.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		description.setLayoutParams(descriptionParams);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		description.setBackgroundColor(0xFFFF7C00);
		paywayContentLayout.addView(description);

		// 金额选择框
		AmountButtonGroup amountButtonGroup = new AmountButtonGroup(context);
		amountButtonGroup.setId(AMOUNT_ID);
		LayoutParams amountButtonGroupParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, margin);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
		amountButtonGroup.setOnAmountChooseListener(this);
		paywayContentLayout.addView(amountButtonGroup);

		// 说明文字
		TextView tips = new TextView(context);
		tips.setId(TIPS_ID);
		tips.setTextColor(0xFF996C11);
		tips.setText("支付宝银行卡的限额为500元每月，超过限额，请将银联的款充入支付宝再作支付，或改用其他支付方式支付。");
		tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tipsParams.setMargins(margin, 0, margin, margin);
		tipsParams.addRule(RelativeLayout.BELOW, AMOUNT_ID);
		tips.setLayoutParams(tipsParams);
		paywayContentLayout.addView(tips);

		// The grid highlights 100元 on its own without any callback, so this call makes the summary
		// and selectedAmount agree with it.
		setAmount(100);
	}

	@Override
	public void onAmountChoose(int amount) {
		setAmount(amount);
	}

	private void setAmount(int amount) {
		// Arguments fill the description template in order: amount, amount × ratio, coin name,
		// game name, login account. With a ratio of 10, a choice of 30 supplies 30 and 300. A
		// template that asks for more arguments, or a conversion that does not fit these types,
		// makes String.format throw.
		String desc = String.format(paymentInfo.getDescription(), amount, amount
				* paymentInfo.getRatio(), paymentInfo.getCoinName(),
				paymentInfo.getGameName(), paymentInfo.getUserInfo()
						.getLoginAccount());

		description.setText(Html.fromHtml(desc));
		// Assigned only after formatting succeeds, so a failed format leaves the earlier amount in
		// place.
		selectedAmount = amount;
	}

	@Override
	public void onClick(View view) {
		if (view == button) {
			// Zero means setAmount has not run yet; the user gets a short toast instead of a
			// payment request.
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
			} else {
				// With no listener registered, the press is dropped silently.
				if (this.onPaywayAmountChooseListener != null) {
					onPaywayAmountChooseListener.onChoosePaywayAmount(payway,
							selectedAmount);
				}
			}
		}
	}

}
