/*
 * Builds a card payment panel in code: a pay button pinned to the bottom, and a scroll view above
 * it stacking the notice, a price description, an amount button group and two framed input fields
 * for card number and password. Amount choices reach onAmountChoose, which rewrites the
 * description and records selectedAmount. A pay click checks the amount, the card number and the
 * password in that order, stopping at the first gap with a toast. Only when all three pass does it
 * hand payway, amount, number and password to the OnCardInfoInputCompleteListener.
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
 * Handles its own amount and click events, so the chosen amount and the field contents come
 * together in onClick.
 */
public class JCardPayView extends PaymentSubView implements AmountButtonGroup.OnAmountChooseListener, View.OnClickListener {
	
	public JCardPayView(Context context, PaymentInfo paymentInfo, String payway) {
		super(context, paymentInfo, payway);
	}
	
	public JCardPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public JCardPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * View IDs for the RelativeLayout rules; each field frame gets one so the next block can be
	 * placed below it.
	 */
	private static final int NOTICE_ID = 1;
	private static final int DESCRIPTION_ID = 2;
	private static final int AMOUNT_ID = 3;
	private static final int CARD_NUM_ID = 4;
	private static final int CARD_PASS_ID = 5;
	// 立即支付按钮的ID
	private static final int BUTTON_ID = 6;

	private TextView description;
	private StartPayButton button;
	
	/**
	 * Read only when the pay button is clicked; this class checks them only for emptiness.
	 */
	private EditText cardNumber;
	private EditText cardPass;
	
	/**
	 * Last amount given to setAmount; 0 blocks the pay callback.
	 */
	private int selectedAmount;
	/**
	 * When null, a fully filled form still produces no callback.
	 */
	private OnCardInfoInputCompleteListener onCardInfoInputCompleteListener;
	
	public void setOnCardInfoInputCompleteListener(
			OnCardInfoInputCompleteListener onCardInfoInputCompleteListener) {
		this.onCardInfoInputCompleteListener = onCardInfoInputCompleteListener;
	}
	
	@Override
	protected void init(Context context) {
		int spaceWidth = MetricUtil.getDip(context, 5);

		// BUTTON_ID is what the scroll view's ABOVE rule points at, keeping the form clear of the
		// pinned button.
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
		
		// Sole child of the ScrollView, which accepts only one; all form blocks are stacked inside
		// it with BELOW rules.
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
		// Notice text is rendered from HTML markup.
		notice.setText(Html.fromHtml(paymentInfo.getNotice()));
		paywayContentLayout.addView(notice);
		
		// Stays empty until setAmount fills it at the end of init.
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
		
		// The group subclass supplies the selectable amounts and reports the chosen one through
		// onAmountChoose.
		AmountButtonGroup amountButtonGroup = new AmountButtonGroupChinaMobile(context);
		amountButtonGroup.setId(AMOUNT_ID);
		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(2 * spaceWidth, spaceWidth, 2 * spaceWidth, spaceWidth);
		amountButtonGroup.setOnAmountChooseListener(this);
		paywayContentLayout.addView(amountButtonGroup);
		
		// Each field is a FrameLayout whose nine-patch background draws the input box, with a
		// label and a borderless EditText overlaid inside it; CARD_NUM_ID on this frame lets the
		// password frame sit directly below.
		FrameLayout cardNumberLayout = new FrameLayout(context);
		cardNumberLayout.setId(CARD_NUM_ID);
		cardNumberLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams cardNumberLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 40));
		cardNumberLayoutParams.setMargins(2 * spaceWidth, spaceWidth, 2 * spaceWidth, 0);
		cardNumberLayoutParams.addRule(RelativeLayout.BELOW, AMOUNT_ID);
		cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		cardNumberLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		cardNumberLabel.setText("卡号:");
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberLabel.setTextColor(Color.BLACK);
		cardNumberLayout.addView(cardNumberLabel);
		
		cardNumber = new EditText(context);
		cardNumber.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The 45 dp left inset keeps typed digits clear of the label, which occupies the left side
		// of the same frame.
		cardNumber.setPadding(
				MetricUtil.getDip(context, 45), 0, 
				MetricUtil.getDip(context, 6), 0);
		// Transparent, so the frame's nine-patch box is the only visible border.
		cardNumber.setBackgroundColor(Color.TRANSPARENT);
		cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// NEXT here and DONE on the password field let the keyboard action move from the number to
		// the password and then finish.
		cardNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberLayout.addView(cardNumber);
		
		paywayContentLayout.addView(cardNumberLayout);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(CARD_PASS_ID);
		passwordLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 40));
		passwordLayoutParams.addRule(RelativeLayout.BELOW, CARD_NUM_ID);
		passwordLayoutParams.setMargins(
				2 * spaceWidth, MetricUtil.getDip(context, 5), 
				2 * spaceWidth, 3 * spaceWidth);
		passwordLayout.setLayoutParams(passwordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);
		
		cardPass = new EditText(context);
		cardPass.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		cardPass.setPadding(
				MetricUtil.getDip(context, 45), 0, 
				MetricUtil.getDip(context, 6), 0);
		cardPass.setBackgroundColor(Color.TRANSPARENT);
		cardPass.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardPass.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordLayout.addView(cardPass);
		
		paywayContentLayout.addView(passwordLayout);
		
		// Runs after description exists, since setAmount writes to it, and starts selectedAmount
		// at 100 so a choice is already present.
		setAmount(100);
	}
	
	public void onAmountChoose(int amount) {
		setAmount(amount);
	}

	private void setAmount(int amount){
		// Arguments go to the template in a fixed order: amount, amount times ratio, coin name,
		// game name, login account; amount 30 with ratio 10 passes 300 as the second.
		String desc = String.format(paymentInfo.getDescription(),
				amount,
				amount * paymentInfo.getRatio(),
				paymentInfo.getCoinName(),
				paymentInfo.getGameName(),
				paymentInfo.getUserInfo().getLoginAccount());
		description.setText(Html.fromHtml(desc));
		// Set after the text update, so a failed format keeps the old amount.
		selectedAmount = amount;
	}
	
	public void onClick(View view) {
		if (view == button) {
			// Each failure returns right after its toast, so the user sees only the first missing
			// item: amount, then card number, then password.
			if (selectedAmount == 0){
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}

			// Taken as typed, without trimming; whether blank-only text counts as empty is up to
			// StringUtil.isEmpty.
			String number = cardNumber.getText().toString();
			if (StringUtil.isEmpty(number)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}

			String password = cardPass.getText().toString();
			if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only reached when all three checks pass.
			if (onCardInfoInputCompleteListener != null) {
				onCardInfoInputCompleteListener.onCardInfoInputComplete(
						payway, selectedAmount, number, password);
			}
		}
	}
}
