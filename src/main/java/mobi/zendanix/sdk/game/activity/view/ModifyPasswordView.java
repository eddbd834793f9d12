/*
 * Builds a fixed-size password-change card in code and reports its single action to a listener.
 * init lays out a title, three masked input rows and one submit button inside the same 320x220 dip
 * nine-patch card the login screen uses. The three rows hold the old password, the new password
 * and its confirmation. onClick passes nothing to the listener; the listener reads the three
 * strings back through the getters. This class neither compares nor checks the values, so matching
 * the two new entries and any length rule are left to the caller.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class ModifyPasswordView extends BasicView implements
		View.OnClickListener {

	/**
	 * The three input fields are created in init; the getters read them directly, so they need
	 * init to have run first.
	 */
	private EditText newPassword;

	private EditText newPasswordSure;
	private EditText oldPassword;
	private Button enterGameButton;
	/**
	 * Null until set; while it is null, a click does nothing.
	 */
	private OnModifyPasswordClickListener onModifyPasswordClickListener;

	public ModifyPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ModifyPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModifyPasswordView(Context context) {
		super(context);
	}

	/**
	 * Ignores which view was clicked: in init the submit button is the only view given this
	 * listener, so any call here is a press of that button. Registering another view with this
	 * listener would fire the same callback.
	 */
	@Override
	public void onClick(View view) {

		if (onModifyPasswordClickListener != null) {
			onModifyPasswordClickListener.OnModifyPasswordClicked();
		}
	}

	/**
	 * @param onModifyPasswordClickListener
	 *            the onModifyPasswordClickListener to set
	 */
	public void setOnModifyPasswordClickListener(
			OnModifyPasswordClickListener onModifyPasswordClickListener) {
		// Replaces any earlier listener; passing null disables the callback.
		this.onModifyPasswordClickListener = onModifyPasswordClickListener;
	}

	/**
	 * Returns the raw field text, untrimmed and possibly empty; validation is up to the caller.
	 */
	public String getOldPassword() {
		return oldPassword.getText().toString();
	}

	public String getNewPassword() {
		return newPassword.getText().toString();
	}

	public String getNewPasswordSure() {
		return newPasswordSure.getText().toString();
	}

	/**
	 * Carries no arguments; the receiver reads the field values back through the getters.
	 */
	public interface OnModifyPasswordClickListener {
		public void OnModifyPasswordClicked();
	}

	@Override
	protected void init(Context context) {
		// The view wraps its content and centres the card; MetricUtil.getDip converts each dip
		// size below into pixels.
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil
				.getDip(context, 320), MetricUtil.getDip(context, 220)));
		mainLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		this.addView(mainLayout);

		// 5 dip unit; the title and button margins are multiples of it, e.g. margin * 2 gives 10
		// dip above and below the title.
		int margin = MetricUtil.getDip(context, 5);

		TextView titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("修改密码");
		titleText.setTextColor(Color.RED);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mainLayout.addView(titleText);

		// Each row stacks a label and an EditText in one 280x35 dip FrameLayout cell, with 7 dip
		// between rows.
		FrameLayout oldPasswordLayout = new FrameLayout(context);
		oldPasswordLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams oldPasswordLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		oldPasswordLayoutParams.setMargins(0, MetricUtil.getDip(context, 7), 0,
				0);
		oldPasswordLayout.setLayoutParams(oldPasswordLayoutParams);
		mainLayout.addView(oldPasswordLayout);

		TextView oldPasswordLabel = new TextView(context);
		oldPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		oldPasswordLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		oldPasswordLabel.setText("原密码:");
		oldPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		oldPasswordLabel.setTextColor(Color.BLACK);
		oldPasswordLayout.addView(oldPasswordLabel);

		oldPassword = new EditText(context);
		oldPassword.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.FILL_PARENT));
		// The 70 dip left padding keeps typed text clear of the label drawn behind it in the same
		// cell. The same padding is used on all three rows, so it has to clear the longest label,
		// the four-character confirmation label.
		oldPassword.setPadding(MetricUtil.getDip(context, 70), 0, 0, 0);
		oldPassword.setBackgroundColor(Color.TRANSPARENT);
		// The text class combined with the password variation masks input in all three fields.
		oldPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Every field uses DONE rather than NEXT, so the keyboard does not step to the next row by
		// itself.
		oldPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		oldPassword.setHint("请输入原密码");
		oldPasswordLayout.addView(oldPassword);

		FrameLayout newPasswordLayout = new FrameLayout(context);
		newPasswordLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		newPasswordLayoutParams.setMargins(0, MetricUtil.getDip(context, 7), 0,
				0);
		newPasswordLayout.setLayoutParams(newPasswordLayoutParams);
		mainLayout.addView(newPasswordLayout);

		TextView newPasswordLabel = new TextView(context);
		newPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		newPasswordLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		newPasswordLabel.setText("新密码:");
		newPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordLabel.setTextColor(Color.BLACK);
		newPasswordLayout.addView(newPasswordLabel);

		newPassword = new EditText(context);
		newPassword.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.FILL_PARENT));
		newPassword.setPadding(MetricUtil.getDip(context, 70), 0, 0, 0);
		newPassword.setBackgroundColor(Color.TRANSPARENT);
		newPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The length range in this hint is only shown to the user; no code in this class checks
		// it.
		newPassword.setHint("6-20个字符,区分大小写");
		newPasswordLayout.addView(newPassword);

		FrameLayout newPasswordSureLayout = new FrameLayout(context);
		newPasswordSureLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordSureLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		newPasswordSureLayoutParams.setMargins(0, MetricUtil.getDip(context, 7),
				0, 0);
		newPasswordSureLayout.setLayoutParams(newPasswordSureLayoutParams);
		mainLayout.addView(newPasswordSureLayout);

		TextView newPasswordSureLabel = new TextView(context);
		newPasswordSureLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		newPasswordSureLabel
				.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		newPasswordSureLabel.setText("确认密码:");
		newPasswordSureLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordSureLabel.setTextColor(Color.BLACK);
		newPasswordSureLayout.addView(newPasswordSureLabel);

		// The confirmation field is set up like the new-password field, except that it has no
		// hint.
		newPasswordSure = new EditText(context);
		newPasswordSure.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.FILL_PARENT));
		newPasswordSure.setPadding(MetricUtil.getDip(context, 70), 0, 0, 0);
		newPasswordSure.setBackgroundColor(Color.TRANSPARENT);
		newPasswordSure.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordSure.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordSureLayout.addView(newPasswordSure);

		// The submit button is a StartPayButton given its own text. It spans the full 280 dip row
		// with 10 dip above it and 5 dip below.
		enterGameButton = new StartPayButton(context);
		LinearLayout.LayoutParams enterGameButtonParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		enterGameButtonParams.setMargins(0, margin * 2, 0, margin);
		enterGameButton.setLayoutParams(enterGameButtonParams);
		enterGameButton.setOnClickListener(this);
		enterGameButton.setText("重置密码进入游戏");
		mainLayout.addView(enterGameButton);
	}

}
