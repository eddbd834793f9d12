/*
 * Builds a registration form in code: an account field, a password field, a repeat-password field,
 * and confirm and cancel buttons. init creates the view tree and stores the three EditText and two
 * Button references in fields. The getters, setters and onClick all depend on init having run
 * first. onClick is the single click handler for both buttons. Confirm checks the three fields in
 * order and, only when all checks pass, passes the account and password to the OK listener. Cancel
 * just notifies the cancel listener, and either listener may be left unset.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 注册界面
 */
public class RegisterView extends BasicView implements View.OnClickListener {
	/**
	 * Input widgets created in init; the getters and setters read and write them, and onClick
	 * checks their text.
	 */
	private EditText loginAccount;
	private EditText password;
	/**
	 * Repeat-password field: its text is only compared with password and is never passed to the OK
	 * listener.
	 */
	private EditText password1;

	/**
	 * Kept as fields so that onClick can tell which button was pressed by comparing references.
	 */
	private Button okButton;
	private Button cancelButton;

	/**
	 * Both listeners are optional and may stay null; onClick checks each one before calling it.
	 */
	private OnRegisterOKListener onRegisterOKListener;
	private OnRegisterCancelListener onRegisterCancelListener;

	public RegisterView(Activity context) {
		super(context);
	}

	public RegisterView(Activity context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Lays out a 320x220 dp centered panel. Top to bottom it holds a 25 dp logo, three 35 dp input
	 * rows each with a 7 dp top margin, and a 35 dp button row with a 10 dp top margin. That adds
	 * up to 25 + 3 × 42 + 45 = 196 dp, which fits inside the 220 dp panel.
	 */
	protected void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout
				.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil
						.getDip(context, 320), MetricUtil.getDip(context, 220)));
		mainLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		addView(mainLayout);

		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceLoader
				.getBitmapDrawable("register_logo.png"));
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 25));
		imageView.setLayoutParams(imageLayout);
		mainLayout.addView(imageView);

		// Each input row is a FrameLayout that stacks a label and an EditText on top of each
		// other; the label sits at the left edge and the EditText fills the whole row.
		FrameLayout loginAccountLayout = new FrameLayout(context);
		loginAccountLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context, 35));
		loginAccountLayoutParams.setMargins(0, MetricUtil.getDip(context, 7),
				0, 0);
		loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
		mainLayout.addView(loginAccountLayout);

		TextView loginAccountLabel = new TextView(context);
		loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		loginAccountLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setText("用户名:");
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		loginAccountLabel.setTextColor(Color.BLACK);
		loginAccountLayout.addView(loginAccountLabel);

		loginAccount = new EditText(context);
		loginAccount.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The 65 dp left padding starts the typed text to the right of the overlapping label so
		// the two don't collide. The transparent background lets the row's nine-patch show
		// through.
		loginAccount.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		loginAccount.setBackgroundColor(Color.TRANSPARENT);
		loginAccount.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		// NEXT moves the keyboard action to the following field; the last field uses DONE instead.
		loginAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		loginAccount.setHint("手机号/QQ号/邮箱");
		loginAccountLayout.addView(loginAccount);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context, 35));
		passwordLayoutParams.setMargins(0, MetricUtil.getDip(context, 7), 0, 0);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		mainLayout.addView(passwordLayout);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密　码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);

		password = new EditText(context);
		password.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		password.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		password.setBackgroundColor(Color.TRANSPARENT);
		// The password variation masks the typed characters; the account field stays plain text.
		password.setInputType(EditorInfo.TYPE_CLASS_TEXT
				| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		password.setHint("请输入密码");
		passwordLayout.addView(password);

		FrameLayout password1Layout = new FrameLayout(context);
		password1Layout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams password1LayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context, 35));
		password1LayoutParams.setMargins(0, MetricUtil.getDip(context, 7), 0, 0);
		password1Layout.setLayoutParams(password1LayoutParams);
		mainLayout.addView(password1Layout);

		TextView password1Label = new TextView(context);
		password1Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		password1Label.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		password1Label.setText("密　码:");
		password1Label.setGravity(Gravity.CENTER_VERTICAL);
		password1Label.setTextColor(Color.BLACK);
		password1Layout.addView(password1Label);

		password1 = new EditText(context);
		password1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		password1.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		password1.setBackgroundColor(Color.TRANSPARENT);
		password1.setInputType(EditorInfo.TYPE_CLASS_TEXT
				| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		password1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		password1.setHint("请重复输入密码");
		password1Layout.addView(password1);

		// The button row is 280 dp wide, matching the input rows. The two 135 dp buttons and their
		// 5 dp inner margins fill it exactly: 135 + 5 + 5 + 135 = 280.
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil.getDip(context, 35));
		buttonLayoutParam.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
		buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(buttonLayoutParam);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(buttonLayout);

		okButton = new BlueButton(context);
		LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 135), LayoutParams.MATCH_PARENT);
		okLayoutParams.setMargins(0, 0, MetricUtil.getDip(context, 5), 0);
		okButton.setLayoutParams(okLayoutParams);
		okButton.setText("确 定");
		okButton.setTextColor(Color.WHITE);
		// Both buttons share this view as their click listener, and onClick tells them apart by
		// reference.
		okButton.setOnClickListener(this);
		buttonLayout.addView(okButton);

		cancelButton = new GreenButton(context);
		LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 135), LayoutParams.MATCH_PARENT);
		cancelLayoutParams.setMargins(MetricUtil.getDip(context, 5), 0, 0, 0);
		cancelButton.setLayoutParams(cancelLayoutParams);
		cancelButton.setText("取 消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(cancelButton);
	}

	/**
	 * Returns the live field text; the field must already exist, so call this only after init.
	 */
	public String getLoginAccount() {
		return loginAccount.getText().toString();
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount.setText(loginAccount);
	}

	public String getPassword() {
		return password.getText().toString();
	}

	public void setPassword(String password) {
		this.password.setText(password);
	}

	public String getPassword1() {
		return password1.getText().toString();
	}

	public void setPassword1(String password1) {
		this.password1.setText(password1);
	}

	public void setOnRegisterOKListener(
			OnRegisterOKListener onRegisterOKListener) {
		this.onRegisterOKListener = onRegisterOKListener;
	}
	
	public void setOnRegisterCancelListener(OnRegisterCancelListener onRegisterCancelListener){
		this.onRegisterCancelListener=onRegisterCancelListener;
	}

	/**
	 * For confirm, the checks run in a fixed order: empty account, empty password, empty repeat,
	 * then mismatch. The first failure shows a long toast and returns, so each tap shows at most
	 * one message. For example, password "abc" and repeat "abc " pass the emptiness checks but
	 * fail the exact, case-sensitive equals comparison. Cancel skips all checks.
	 */
	@Override
	public void onClick(View view) {
		if (view == okButton) {
			String loginAccount = getLoginAccount();
			String password = getPassword();
			String password1 = getPassword1();

			if (StringUtil.isEmpty(loginAccount)) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
				return;
			}

			if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}

			if (StringUtil.isEmpty(password1)) {
				Toast.makeText(getContext(), "请重复输入密码", Toast.LENGTH_LONG).show();
				return;
			}

			if (!password.equals(password1)) {
				Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// When no OK listener is set, a form that passes every check is accepted silently and
			// nothing further happens.
			if (onRegisterOKListener != null) {
				onRegisterOKListener.onRegisterOK(loginAccount, password);
			}
		} else if (view == cancelButton) {
			if (onRegisterCancelListener != null) {
				onRegisterCancelListener.onRegisterCancel();
			}
		}
	}

	/**
	 * Receives the checked account and the first password, at most once per confirm tap.
	 */
	public static interface OnRegisterOKListener {
		public void onRegisterOK(String loginAccount, String password);
	}

	/**
	 * Called on cancel with no form data; the fields keep whatever was typed.
	 */
	public static interface OnRegisterCancelListener {
		public void onRegisterCancel();
	}
}
