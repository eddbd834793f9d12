/*
 * Builds a fixed-size password-recovery panel in code and reports which of its two tappable
 * controls was hit. init assembles a 320x220 dip vertical panel holding a heading, a first-option
 * line, an account input, a verify button and a second-option sentence whose middle word can be
 * tapped. Both tappable controls route to onClick, which turns a tap into CODE_VERIFYBUTTON or
 * CODE_OTHERMETHODS for the registered OnVerifyListener. The caller then reads the typed account
 * through getAccount.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextPaint;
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

public class FindPasswordView extends BasicView implements View.OnClickListener {
	/**
	 * Codes passed to OnVerifyListener.onVerifyClicked: 1 for the verify button, 2 for the
	 * other-methods text. Listeners branch on these values, so changing them changes what every
	 * listener receives.
	 */
	public static final int CODE_VERIFYBUTTON = 1;
	public static final int CODE_OTHERMETHODS = 2;

	/**
	 * The three views that onClick and getAccount use after init. They are kept as fields because
	 * onClick compares them by identity, unlike the purely decorative views that init builds as
	 * locals.
	 */
	private EditText account;
	private Button verifyButton;
	private TextView otherMethods;

	/**
	 * Receives click codes. It stays null until setOnVerifyListener is called, and while it is
	 * null taps are dropped without effect.
	 */
	private OnVerifyListener onVerifyListener;

	public FindPasswordView(Context context) {
		super(context);
	}

	public FindPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FindPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; passing null turns click reporting off.
	 */
	public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
		this.onVerifyListener = onVerifyListener;
	}

	/**
	 * Builds the whole child tree. Each addView appends a child, so the order of the steps here is
	 * the top-to-bottom order of the panel on screen.
	 */
	@Override
	protected void init(Context context) {

		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		LinearLayout mainLayout = new LinearLayout(context);
		// The panel is 320x220 dip, so the 280 dip rows below leave 20 dip on each side when
		// centred.
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil.getDip(context, 320), MetricUtil.getDip(context, 220)));
		mainLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		addView(mainLayout);

		// Base spacing unit of 5 dip, doubled to 10 dip around the heading and the verify button.
		int margin = MetricUtil.getDip(context, 5);

		// 提示文字
		TextView titleText = new TextView(context);
		// The heading is red 20 dip text at the top of the panel, with 10 dip above and below it.
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("\u627e\u56de\u5bc6\u7801");
		titleText.setTextColor(Color.RED);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		mainLayout.addView(titleText);

		// 第一种找回方式
		LinearLayout methodOneLayout = new LinearLayout(context);

		// Row for the first option, 280x30 dip, horizontal and vertically centred. It holds only
		// the explanatory text.
		RelativeLayout.LayoutParams methodOneLayoutParams = new RelativeLayout.LayoutParams(MetricUtil
				.getDip(context, 280), MetricUtil.getDip(context, 30));

		methodOneLayout.setOrientation(LinearLayout.HORIZONTAL);
		methodOneLayout.setLayoutParams(methodOneLayoutParams);
		methodOneLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(methodOneLayout);

		TextView methodOneText = new TextView(context);

		RelativeLayout.LayoutParams methodOneTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		methodOneTextParams.setMargins(margin, margin, margin, margin);

		methodOneText.setLayoutParams(methodOneTextParams);

		methodOneText.setText("1.\u5df2\u7ed1\u5b9a\u624b\u673a\u53f7,\u901a\u8fc7\u624b\u673a\u9a8c\u8bc1\u627e\u56de");
		methodOneText.setTextColor(Color.BLACK);

		methodOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		methodOneLayout.addView(methodOneText);

		// The account field is a FrameLayout, so the label and the EditText overlap inside one
		// 280x40 dip box with a nine-patch background.
		FrameLayout accountLayout = new FrameLayout(context);
		accountLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(MetricUtil
				.getDip(context, 280), MetricUtil.getDip(context, 40));
		accountLayout.setLayoutParams(loginAccountLayoutParams);
		mainLayout.addView(accountLayout);

		TextView accountLabel = new TextView(context);
		accountLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		// 10 dip of left padding keeps the label off the box's left edge.
		accountLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		accountLabel.setText("\u8d26\u53f7:");
		accountLabel.setGravity(Gravity.CENTER_VERTICAL);
		accountLabel.setTextColor(Color.BLACK);
		accountLayout.addView(accountLabel);

		account = new EditText(context);
		account.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The 65 dip left padding starts typed text to the right of the overlaid label in the same
		// frame. Shrinking it, or lengthening the label, makes the two overlap.
		account.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		// Transparent, so the frame's nine-patch background shows through as the field border.
		account.setBackgroundColor(Color.TRANSPARENT);
		account.setInputType(InputType.TYPE_CLASS_TEXT);
		// The keyboard shows a done action. No editor-action listener is attached here, so
		// pressing done does not report a verify click.
		account.setImeOptions(EditorInfo.IME_ACTION_DONE);
		accountLayout.addView(account);

		// StartPayButton is stored in a Button field, so it is a Button subtype. Its clicks come
		// back to onClick through this view's listener.
		verifyButton = new StartPayButton(context);

		LinearLayout.LayoutParams verifyButtonParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context,
						40));
		verifyButtonParams.setMargins(0, margin * 2, 0, margin * 2);

		verifyButton.setLayoutParams(verifyButtonParams);
		verifyButton.setOnClickListener(this);
		verifyButton.setText("\u9a8c\u8bc1\u8eab\u4efd");

		mainLayout.addView(verifyButton);

		// 第二种方式
		LinearLayout methodTwoTextLayout = new LinearLayout(context);

		// Second-option row: three TextViews side by side form one sentence, and only the middle
		// one can be tapped.
		RelativeLayout.LayoutParams methodTwoTextLayoutParams = new RelativeLayout.LayoutParams(MetricUtil
				.getDip(context, 280), MetricUtil.getDip(context, 30));

		methodTwoTextLayout.setLayoutParams(methodTwoTextLayoutParams);

		methodTwoTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		methodTwoTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(methodTwoTextLayout);

		TextView methodTwoText = new TextView(context);

		RelativeLayout.LayoutParams methodTwoTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 10 dip top margin separates the second option from the verify button above it.
		methodTwoTextParams.setMargins(margin, margin * 2, margin,
				margin);

		methodTwoText.setLayoutParams(methodTwoTextParams);

		methodTwoText.setText("2.\u672a\u7ed1\u5b9a\u624b\u673a\u53f7,\u901a\u8fc7");
		methodTwoText.setTextColor(Color.BLACK);

		methodTwoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		methodTwoTextLayout.addView(methodTwoText);

		otherMethods = new TextView(context);

		RelativeLayout.LayoutParams methodTwoTextParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		otherMethods.setLayoutParams(methodTwoTextParams2);

		otherMethods.setText("\u5176\u4ed6\u65b9\u5f0f");
		otherMethods.setTextColor(Color.BLUE);

		otherMethods.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// Bold and underline are set on the TextView's own paint, together with the blue colour,
		// so the middle word reads like a link.
		TextPaint otherMethodsTp = otherMethods.getPaint();
		otherMethodsTp.setFakeBoldText(true);
		otherMethodsTp.setUnderlineText(true);
		// Only otherMethods and verifyButton get this view as their click listener, so only those
		// two views can produce codes.
		otherMethods.setOnClickListener(this);

		methodTwoTextLayout.addView(otherMethods);

		TextView methodTwoText3 = new TextView(context);

		RelativeLayout.LayoutParams methodTwoTextParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		methodTwoText3.setLayoutParams(methodTwoTextParams3);

		methodTwoText3.setText("\u627e\u56de");
		methodTwoText3.setTextColor(Color.BLACK);

		methodTwoText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		methodTwoTextLayout.addView(methodTwoText3);

	}

	/**
	 * Returns the field's current text as typed, without trimming; an untouched field gives an
	 * empty string. It reads account, which init creates.
	 */
	public String getAccount() {
		return account.getText().toString();
	}

	/**
	 * Callback with a single code argument, either CODE_VERIFYBUTTON or CODE_OTHERMETHODS.
	 */
	public interface OnVerifyListener {
		public void onVerifyClicked(int verifyClickedCode);
	}

	/**
	 * Dispatches by reference identity. A tap on verifyButton sends 1, a tap on otherMethods sends
	 * 2, and any other view sends nothing. With no listener registered, nothing is sent at all.
	 */
	@Override
	public void onClick(View view) {
		if (onVerifyListener != null) {
			if (view == verifyButton) {
				onVerifyListener.onVerifyClicked(CODE_VERIFYBUTTON);
			} else if (view == otherMethods) {
				onVerifyListener.onVerifyClicked(CODE_OTHERMETHODS);
			}
		}
	}

}
