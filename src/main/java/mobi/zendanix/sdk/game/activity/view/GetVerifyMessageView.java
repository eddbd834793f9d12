/*
 * Builds a code-entry and new-password panel in code and reports which of its two buttons was
 * pressed. init lays out a 320x220 dip vertical panel: a heading, an info line, a row pairing a
 * code input with a fetch-code button, a masked new-password input and a full-width reset button.
 * onClick maps the two buttons to CODE_GET_VERIFY_CODE and CODE_RESET_PASSWORD and passes the code
 * to the listener set through SetOnVerifyViewButtonClickListener.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

public class GetVerifyMessageView extends BasicView implements View.OnClickListener {
	/**
	 * Codes handed to OnVerifyViewButtonClicked. They share the values 1 and 2 with
	 * FindPasswordView's codes but go to a different listener type, so the two sets are not
	 * interchangeable.
	 */
	public static final int CODE_GET_VERIFY_CODE = 1;
	public static final int CODE_RESET_PASSWORD = 2;

	/**
	 * Fields kept for later use. The buttons are matched by identity in onClick, and the EditTexts
	 * hold the code and the new password.
	 */
	private EditText verifyCodeEditText;
	private EditText newPSWEditText;
	private Button getCodeButton;
	private Button resetPSWButton;

	/**
	 * Null until it is set; while it is null, button presses are ignored.
	 */
	private OnVerifyViewButtonClickListener onVerifyViewButtonClickListener;

	public GetVerifyMessageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GetVerifyMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GetVerifyMessageView(Context context) {
		super(context);
	}

	/**
	 * Replaces any earlier listener; null turns reporting off.
	 */
	public void SetOnVerifyViewButtonClickListener(
			OnVerifyViewButtonClickListener onVerifyViewButtonClickListener) {
		this.onVerifyViewButtonClickListener = onVerifyViewButtonClickListener;
	}

	public interface OnVerifyViewButtonClickListener {
		public void OnVerifyViewButtonClicked(int code);
	}

	/**
	 * Matches the clicked view by reference: getCodeButton gives 1, resetPSWButton gives 2, and
	 * any other view gives nothing.
	 */
	@Override
	public void onClick(View view) {
		if (onVerifyViewButtonClickListener != null) {
			if (view == getCodeButton) {
				onVerifyViewButtonClickListener
						.OnVerifyViewButtonClicked(CODE_GET_VERIFY_CODE);
			} else if (view == resetPSWButton) {
				onVerifyViewButtonClickListener
						.OnVerifyViewButtonClicked(CODE_RESET_PASSWORD);
			}
		}
	}

	/**
	 * Children are appended in on-screen order, from top to bottom.
	 */
	@Override
	protected void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil
				.getDip(context, 320), MetricUtil.getDip(context, 220)));
		mainLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		addView(mainLayout);

		// 5 dip spacing unit; the heading gets twice this, 10 dip, above and below.
		int margin = MetricUtil.getDip(context, 5);

		// 提示文字
		TextView titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("\u9a8c\u8bc1\u624b\u673a\u53f7&\u91cd\u7f6e\u5bc6\u7801");
		titleText.setTextColor(Color.RED);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mainLayout.addView(titleText);

		TextView methodOneText = new TextView(context);
		// The info text is fixed at 280 dip wide, so a long line wraps within the panel's row
		// width.
		RelativeLayout.LayoutParams methodOneTextParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		methodOneTextParams.setMargins(margin, margin, margin, margin);
		methodOneText.setLayoutParams(methodOneTextParams);
		methodOneText.setText("\u5df2\u5411\u60a8\u624b\u673a\u53d1\u9001\u77ed\u4fe1\u6821\u9a8c\u7801");
		methodOneText.setTextColor(Color.BLACK);
		methodOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mainLayout.addView(methodOneText);

		// Horizontal row of 280x35 dip (a LinearLayout defaults to horizontal) with a 7 dip top
		// gap. Its children are 200 dip for the input plus 80 dip for the button, which exactly
		// fills the 280.
		LinearLayout verifyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams verifyLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context, 35));
		verifyLayoutParams.setMargins(0, MetricUtil.getDip(context, 7), 0, 0);
		verifyLayout.setLayoutParams(verifyLayoutParams);
		mainLayout.addView(verifyLayout);

		LinearLayout verifyCodeLayout = new LinearLayout(context);
		verifyCodeLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams verifyCodeLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 200), MetricUtil.getDip(context, 35));
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyLayout.addView(verifyCodeLayout);

		verifyCodeEditText = new EditText(context);
		verifyCodeEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		verifyCodeEditText.setBackgroundColor(Color.TRANSPARENT);
		verifyCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		verifyCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// 5 dip of padding on the left and bottom; the hint shows until the user types.
		verifyCodeEditText.setPadding(margin, 0, 0, margin);
		verifyCodeEditText.setHint("\u8bf7\u8f93\u5165\u6821\u9a8c\u7801");
		verifyCodeLayout.addView(verifyCodeEditText);

		// A plain Button drawn with a bitmap background and no text. The row's fixed height makes
		// it 35 dip tall.
		getCodeButton = new Button(context);
		RelativeLayout.LayoutParams getCodeButtonParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 80), LayoutParams.MATCH_PARENT);
		getCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getCodeButton.setLayoutParams(getCodeButtonParams);
		getCodeButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("getverifycode.png"));
		getCodeButton.setOnClickListener(this);
		verifyLayout.addView(getCodeButton);
		
		// Same overlay pattern as the account field: label and EditText stacked in one 280x35 dip
		// frame with a nine-patch background, with 7 dip above and 5 dip below.
		FrameLayout newPSWLayout = new FrameLayout(context);
		newPSWLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPSWLayoutParams = new LinearLayout.LayoutParams(MetricUtil
				.getDip(context, 280), MetricUtil.getDip(context, 35));
		newPSWLayoutParams.setMargins(0, MetricUtil.getDip(context, 7), 0,
				margin);
		newPSWLayout.setLayoutParams(newPSWLayoutParams);
		mainLayout.addView(newPSWLayout);

		TextView newPSWLabel = new TextView(context);
		newPSWLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		newPSWLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		newPSWLabel.setText("\u65b0\u5bc6\u7801:");
		newPSWLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPSWLabel.setTextColor(Color.BLACK);
		newPSWLayout.addView(newPSWLabel);

		newPSWEditText = new EditText(context);
		newPSWEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 65 dip of left padding moves the typed text past the overlaid label.
		newPSWEditText.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		newPSWEditText.setBackgroundColor(Color.TRANSPARENT);
		// Text class with the password variation, so the entered characters are masked.
		newPSWEditText.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		newPSWEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPSWLayout.addView(newPSWEditText);

		// StartPayButton, a Button subtype, spans the 280 dip row below the password field.
		resetPSWButton = new StartPayButton(context);
		LinearLayout.LayoutParams resetPSWButtonParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context, 35));
		resetPSWButtonParams.setMargins(0, margin, 0, margin);
		resetPSWButton.setLayoutParams(resetPSWButtonParams);
		resetPSWButton.setOnClickListener(this);
		resetPSWButton.setText("\u91cd\u7f6e\u5bc6\u7801\u8fdb\u5165\u6e38\u620f");
		mainLayout.addView(resetPSWButton);
	}
}
