/*
 * Lays out a prepaid-card payment form: an HTML notice, an orange amount summary, amount buttons
 * and numeric card-number and password fields inside a scroll view, with a pay button fixed at the
 * bottom. init builds the views and preselects an amount; each amount choice goes through
 * setAmount, which refreshes the summary and stores selectedAmount. onClick validates the amount,
 * card number and password in turn and passes them with payway to OnCardInfoInputCompleteListener.
 * paymentInfo and payway are inherited from PaymentSubView.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * Registers itself as listener on its amount group and pay button, so both callbacks handle only
 * views built in init.
 */
public class ChinaUnicomPayView extends PaymentSubView implements
		AmountButtonGroup.OnAmountChooseListener, View.OnClickListener {
	/**
	 * Ids exist only for RelativeLayout positioning rules; 1 to 5 are siblings in the content
	 * layout, while 6 lives in this view.
	 */
	private static final int NOTICE_ID = 1;
	private static final int DESCRIPTION_ID = 2;
	private static final int AMOUNT_ID = 3;
	private static final int CARD_NUM_ID = 4;
	private static final int CARD_PASS_ID = 5;
	private static final int BUTTON_ID = 6;

	private TextView description;
	private EditText cardNumber, cardPass;
	private StartPayButton button;

	/**
	 * Zero means no amount; init sets 100 before the view can be clicked.
	 */
	private int selectedAmount;

	/**
	 * If never set, a fully valid form does nothing on submit.
	 */
	private OnCardInfoInputCompleteListener onCardInfoInputCompleteListener;

	public ChinaUnicomPayView(Context context, PaymentInfo paymentInfo,
			String payway) {
		super(context, paymentInfo, payway);
	}

	public ChinaUnicomPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChinaUnicomPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Setting null is accepted and disables submission without error.
	 */
	public void setOnCardInfoInputCompleteListener(
			OnCardInfoInputCompleteListener onCardInfoInputCompleteListener) {
		this.onCardInfoInputCompleteListener = onCardInfoInputCompleteListener;
	}

	@Override
	protected void init(Context context) {
		// Base spacing of 5dp; the form's gaps are 1, 2 or 3 times this value.
		int margin = MetricUtil.getDip(context, 5);

		button = new StartPayButton(context);
		button.setId(BUTTON_ID);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 220),
				MetricUtil.getDip(context, 50));
		buttonParams.setMargins(margin, margin, margin, margin);
		// Bottom-anchored button plus a scroll view laid out ABOVE it keeps the button on screen
		// while the fields scroll.
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.setLayoutParams(buttonParams);
		button.setText("立即支付");
		button.setOnClickListener(this);
		addView(button);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, BUTTON_ID);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		addView(scrollView);

		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		scrollView.addView(paywayContentLayout);

		TextView notice = new TextView(context);
		notice.setId(NOTICE_ID);
		RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		noticeParams.setMargins(margin, margin, margin, margin);
		notice.setLayoutParams(noticeParams);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// Notice content is rendered as HTML from PaymentInfo.
		notice.setText(Html.fromHtml(paymentInfo.getNotice()));
		paywayContentLayout.addView(notice);

		// Held as a field so later amount choices can replace its text.
		description = new TextView(context);
		description.setId(DESCRIPTION_ID);
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(margin * 2, margin, margin * 2, margin);
		descriptionParams.addRule(RelativeLayout.BELOW, NOTICE_ID);
		description.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		description.setLayoutParams(descriptionParams);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		description.setBackgroundColor(0xFFFF7C00);
		paywayContentLayout.addView(description);

		// Constructed directly, so the offered amounts are fixed by this class and cannot be
		// swapped by a subclass.
		AmountButtonGroup amountButtonGroup = new AmountButtonGroupChinaUnicom(
				context);
		amountButtonGroup.setId(AMOUNT_ID);
		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, margin);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
		// Amount taps reach onAmountChoose, keeping the summary text and selectedAmount in step.
		amountButtonGroup.setOnAmountChooseListener(this);
		paywayContentLayout.addView(amountButtonGroup);

		FrameLayout cardNumberLayout = new FrameLayout(context);
		cardNumberLayout.setId(CARD_NUM_ID);
		cardNumberLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams cardNumberLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(context, 40));
		// No bottom margin here; the password row's 5dp top margin sets the gap between the two
		// fields.
		cardNumberLayoutParams.setMargins(margin * 2, margin, margin * 2, 0);
		cardNumberLayoutParams.addRule(RelativeLayout.BELOW, AMOUNT_ID);
		cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

		// Label and EditText overlap inside the FrameLayout, the label kept at the left by 10dp
		// padding.
		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		cardNumberLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		cardNumberLabel.setText("卡号:");
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberLabel.setTextColor(Color.BLACK);
		cardNumberLayout.addView(cardNumberLabel);

		cardNumber = new EditText(context);
		cardNumber.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 45dp left padding keeps the cursor and digits clear of the label, and the transparent
		// background shows the frame's nine-patch border.
		cardNumber.setPadding(MetricUtil.getDip(context, 45), 0,
				MetricUtil.getDip(context, 6), 0);
		cardNumber.setBackgroundColor(Color.TRANSPARENT);
		cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// NEXT on the keyboard moves focus to the password field.
		cardNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberLayout.addView(cardNumber);

		paywayContentLayout.addView(cardNumberLayout);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(CARD_PASS_ID);
		passwordLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(context, 40));
		passwordLayoutParams.addRule(RelativeLayout.BELOW, CARD_NUM_ID);
		passwordLayoutParams.setMargins(margin * 2,
				MetricUtil.getDip(context, 5), margin * 2, margin * 3);
		passwordLayout.setLayoutParams(passwordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);

		cardPass = new EditText(context);
		cardPass.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		cardPass.setPadding(MetricUtil.getDip(context, 45), 0,
				MetricUtil.getDip(context, 6), 0);
		cardPass.setBackgroundColor(Color.TRANSPARENT);
		cardPass.setInputType(InputType.TYPE_CLASS_NUMBER);
		// DONE on this final field lets the keyboard close.
		cardPass.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordLayout.addView(cardPass);

		paywayContentLayout.addView(passwordLayout);

		// Runs last because setAmount writes into description; it also preselects 100 so a user
		// can submit without tapping an amount.
		setAmount(100);
	}

	@Override
	public void onAmountChoose(int amount) {
		setAmount(amount);
	}

	private void setAmount(int amount) {
		// The format string must expect, in order: amount, amount times ratio, coin name, game
		// name, login account; with amount 30 and ratio 10 the second value is 300.
		String desc = String.format(paymentInfo.getDescription(), amount,
				amount * paymentInfo.getRatio(), paymentInfo.getCoinName(),
				paymentInfo.getGameName(), paymentInfo.getUserInfo()
						.getLoginAccount());
		// HTML parsing happens after formatting, so markup in the description template is
		// rendered.
		description.setText(Html.fromHtml(desc));
		// Updated after the text, so a formatting failure leaves the earlier amount selected.
		this.selectedAmount = amount;
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is handled; any other view's click is ignored.
		if (v == button) {
			// Validation stops at the first gap: missing amount, then empty card number, then
			// empty password, each with its own short toast.
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}

			String cardNum = cardNumber.getText().toString();
			if (StringUtil.isEmpty(cardNum)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}

			String cardPassStr = cardPass.getText().toString();
			if (StringUtil.isEmpty(cardPassStr)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}

			// Values are passed exactly as typed, without trimming, and only when a listener is
			// registered.
			if (onCardInfoInputCompleteListener != null) {
				onCardInfoInputCompleteListener.onCardInfoInputComplete(payway,
						selectedAmount, cardNum, cardPassStr);
			}
		}

	}

}
