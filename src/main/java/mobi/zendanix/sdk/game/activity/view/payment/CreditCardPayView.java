/*
 * Builds the credit-card payment panel in code: a pay button pinned to the bottom, and above it a
 * scroll view that stacks the notice, a price description, an amount button group, a limit tip, a
 * bank-list title and a bank-list image, each placed below the last by view ID. An amount choice
 * arrives through onAmountChoose, which rebuilds the description from the PaymentInfo template and
 * records selectedAmount. A pay click passes payway and that amount to the registered listener, or
 * shows a toast when the amount is zero.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * Acts as its own amount listener and click listener, so the amount choice and the pay click meet
 * in the selectedAmount field.
 */
public class CreditCardPayView extends PaymentSubView implements AmountButtonGroup.OnAmountChooseListener, View.OnClickListener {
	
	public CreditCardPayView(Context context, PaymentInfo paymentInfo, String payway) {
		super(context, paymentInfo, payway);
	}
	
	public CreditCardPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CreditCardPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * These IDs let RelativeLayout rules such as BELOW and ABOVE name sibling views; they only
	 * need to differ among children of the same layout, so small constants are enough.
	 */
	private static final int NOTICE_ID = 1;
	private static final int DESCRIPTION_ID = 2;
	private static final int AMOUNT_ID = 3;
	private static final int TIPS_ID = 4;
	// 立即支付按钮的ID
	private static final int BUTTON_ID = 5;
	// bank list 标题的ID
	private static final int BANK_LIST_TITLE = 6;
	// bank list 图片的ID
	private static final int BANK_LIST = 7;

	/**
	 * Held as a field because setAmount rewrites its text on every amount choice, long after init
	 * returns.
	 */
	private TextView description;
	private StartPayButton button;

	/**
	 * Amount most recently passed to setAmount; onClick treats 0 as no choice and stops there.
	 */
	private int selectedAmount;
	/**
	 * Optional receiver of the final choice; when null, a pay click with a non-zero amount has no
	 * effect.
	 */
	private OnPaywayAmountChooseListener onPaywayAmountChooseListener;
	
	public void setOnPaywayAmountChooseListener(
			OnPaywayAmountChooseListener onPaywayAmountChooseListener) {
		this.onPaywayAmountChooseListener = onPaywayAmountChooseListener;
	}
	
	@Override
	protected void init(Context context) {
		int spaceWidth = MetricUtil.getDip(context, 5);
		
		// The button carries BUTTON_ID so the scroll view's ABOVE rule can end the scrolling
		// content at the button's top edge instead of letting it run underneath.
		button = new StartPayButton(context);
		button.setId(BUTTON_ID);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 220), MetricUtil.getDip(context, 50));
		buttonLayoutParams.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.setLayoutParams(buttonLayoutParams);
		button.setText("立即支付");
		button.setOnClickListener(this);
		addView(button);
		
		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, BUTTON_ID);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		addView(scrollView);
		
		// A ScrollView takes only one direct child, so every form view goes into this
		// RelativeLayout, where the BELOW rules stack them vertically.
		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		scrollView.addView(paywayContentLayout);
		
		TextView notice = new TextView(context);
		notice.setId(NOTICE_ID);
		RelativeLayout.LayoutParams noticeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noticeLayoutParams.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth);
		notice.setLayoutParams(noticeLayoutParams);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The notice is parsed as HTML, so markup in PaymentInfo's notice renders as styling
		// rather than as literal tags.
		notice.setText(Html.fromHtml(paymentInfo.getNotice()));
		paywayContentLayout.addView(notice);
		
		// Left without text here; the setAmount call at the end of init fills it.
		description = new TextView(context);
		description.setId(DESCRIPTION_ID);
		RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionLayoutParams.setMargins(2 * spaceWidth, spaceWidth, 2 * spaceWidth, spaceWidth);
		descriptionLayoutParams.addRule(RelativeLayout.BELOW, NOTICE_ID);
		description.setPadding(2 * spaceWidth, 2 * spaceWidth, 2 * spaceWidth, 2 * spaceWidth);
		description.setLayoutParams(descriptionLayoutParams);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		description.setBackgroundColor(0xffff7c00);
		paywayContentLayout.addView(description);
		
		// The group subclass decides which amounts are offered; this view only uses the value
		// reported back through onAmountChoose.
		AmountButtonGroup amountButtonGroup = new AmountButtonGroupUnionPay(context);
		amountButtonGroup.setId(AMOUNT_ID);
		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(2 * spaceWidth, spaceWidth, 2 * spaceWidth, spaceWidth);
		amountButtonGroup.setOnAmountChooseListener(this);
		paywayContentLayout.addView(amountButtonGroup);
		
		TextView tips = new TextView(context);
		tips.setId(TIPS_ID);
		tips.setTextColor(0xff996c11);
		tips.setText("温馨提示：信用卡每日限额为2000元");
		tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipsLayoutParams.setMargins(spaceWidth, 0, spaceWidth, spaceWidth);
		tipsLayoutParams.addRule(RelativeLayout.BELOW, AMOUNT_ID);
		tips.setLayoutParams(tipsLayoutParams);
		paywayContentLayout.addView(tips);
		
		TextView banklistTitle = new TextView(context);
		banklistTitle.setId(BANK_LIST_TITLE);
		banklistTitle.setTextColor(Color.WHITE);
		banklistTitle.setBackgroundColor(Color.GRAY);
		banklistTitle.setText("信用卡支付支持以下银行的信用卡");
		banklistTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		RelativeLayout.LayoutParams banklistTitleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		banklistTitleLayoutParams.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth);
		banklistTitleLayoutParams.addRule(RelativeLayout.BELOW, TIPS_ID);
		banklistTitle.setLayoutParams(banklistTitleLayoutParams);
		banklistTitle.setPadding(spaceWidth, spaceWidth, spaceWidth, spaceWidth);
		paywayContentLayout.addView(banklistTitle);

		// approx width=772px height=356px
		int width = context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels
				- MetricUtil.getDip(context, 150);
		// Keeps the image's 772:356 aspect ratio in integer arithmetic; for example, a 1080 px
		// screen where getDip returns 450 gives width 630 and height 630*356/772 = 290 after
		// truncation.
		int height = width * 356 / 772;

		ImageView imageView = new ImageView(context);
		imageView.setId(BANK_LIST);
		imageView.setImageDrawable(ResourceLoader.getBitmapDrawable("creditcard_bank_list.png"));
		imageView.setAdjustViewBounds(true);
		imageView.setMaxWidth(width);
		imageView.setMaxHeight(height);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				width, height);
		imageLayoutParams.addRule(RelativeLayout.BELOW, BANK_LIST_TITLE);
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
		imageView.setLayoutParams(imageLayoutParams);
		paywayContentLayout.addView(imageView);
		
		// Must run last because setAmount writes to description, which has to exist by then; it
		// also starts selectedAmount at 100 so the pay button works without a prior choice.
		setAmount(100);
	}
	
	public void onAmountChoose(int amount) {
		setAmount(amount);
	}

	private void setAmount(int amount){
		// The template is filled positionally with amount, amount times ratio, coin name, game
		// name and login account; with amount 50 and ratio 10 the second argument is 500. Java's
		// formatter throws if the template asks for more than these five arguments and ignores
		// unused ones.
		String desc = String.format(paymentInfo.getDescription(),
				amount,
				amount * paymentInfo.getRatio(),
				paymentInfo.getCoinName(),
				paymentInfo.getGameName(),
				paymentInfo.getUserInfo().getLoginAccount());
		description.setText(Html.fromHtml(desc));
		// Assigned only after the description update, so an exception from formatting leaves the
		// previous amount in place.
		selectedAmount = amount;
	}
	
	public void onClick(View view) {
		if (view == button) {
			// After init, zero can only come from the group reporting 0 through onAmountChoose;
			// the toast asks the user to pick an amount and no callback is made.
			if (selectedAmount == 0){
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
			}else{
				if (onPaywayAmountChooseListener != null) {
					onPaywayAmountChooseListener.onChoosePaywayAmount(payway, selectedAmount);
				}
			}
		}
	}
}
