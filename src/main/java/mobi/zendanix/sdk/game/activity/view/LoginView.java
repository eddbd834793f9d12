/*
 * Builds a login card in code and turns its clicks into callbacks. init lays out a fixed 320x220
 * dip card containing a logo, an account row and a password row, register and login buttons, a
 * forgot-password link and an HTML notice line. Each input row is a label stacked over a
 * transparent EditText. Both fields are prefilled from values the GameSDK singleton has saved. The
 * two buttons and the link all route to onClick, which tells them apart by reference and calls
 * whichever of the three listeners is set; the login path first rejects an empty account or
 * password with a toast. Callers read the typed text through the two getters.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.sdk.util.StringUtil;

public class LoginView extends BasicView implements OnClickListener {

	/**
	 * Created in init; the getters read this field's live text, so they must not be called before
	 * init has run.
	 */
	private EditText loginAccount;
	private EditText password;
	private Button registerButton;
	private Button loginButton;
	private TextView findPSW;
	private TextView serviceText;
	/**
	 * The three listeners start null and may stay so; onClick then drops the matching click
	 * without any feedback.
	 */
	private LoginView.OnLoginListener onLoginListener;
	private LoginView.OnRegisterListener onRegisterListener;
	private LoginView.OnForgetPasswordListener onForgetPasswordListener;

	public LoginView(Activity context) {
		super(context);
	}

	/**
	 * Only this constructor fills the notice line. It calls addServiceToView after super returns,
	 * so serviceText must already have been built by init by then, or the call fails on a null
	 * field.
	 */
	public LoginView(Activity context, String notice) {
		super(context);
		addServiceToView(notice);
	}

	public LoginView(Activity context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		// The view wraps its content and centres its single card child, so the card keeps its
		// fixed dip size on any screen; MetricUtil.getDip converts each dip count below into
		// pixels.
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

		// Shared 5 dip spacing, used by the link and notice margins.
		int margin = MetricUtil.getDip(context, 5);

		// 标题Logo
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceLoader
				.getBitmapDrawable("login_logo.png"));

		// The logo spans the card at a fixed 25 dip height.
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 25));
		imageView.setLayoutParams(imageLayout);
		mainLayout.addView(imageView);

		// Each input row is a FrameLayout, so the label and the EditText are stacked in the same
		// 280x35 dip cell rather than placed side by side.
		FrameLayout loginAccountLayout = new FrameLayout(context);
		loginAccountLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		loginAccountLayoutParams.setMargins(0, MetricUtil.getDip(context, 5),
				0, 0);
		loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
		mainLayout.addView(loginAccountLayout);

		TextView loginAccountLabel = new TextView(context);
		loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		loginAccountLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setText("用户名:");
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		loginAccountLabel.setTextColor(Color.BLACK);
		loginAccountLayout.addView(loginAccountLabel);

		loginAccount = new EditText(context);
		loginAccount.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.FILL_PARENT));
		// The 65 dip left padding pushes the typed text and hint past the label drawn underneath
		// in the same cell; shrinking it would let the two overlap.
		loginAccount.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		// A transparent background lets the row's nine-patch show through as the field's frame.
		loginAccount.setBackgroundColor(Color.TRANSPARENT);
		loginAccount.setInputType(InputType.TYPE_CLASS_TEXT);
		// NEXT moves keyboard focus on to the password field, which uses DONE as the last input.
		loginAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		loginAccount.setHint("手机号/QQ号/邮箱");

		// The field is prefilled only when the SDK has a non-empty saved account; otherwise the
		// hint shows.
		String savedLoginAccount = GameSDK.getInstance()
				.getSavedLoginAccount();
		if (!StringUtil.isEmpty(savedLoginAccount)) {
			loginAccount.setText(savedLoginAccount);
		}
		loginAccountLayout.addView(loginAccount);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		passwordLayoutParams.setMargins(0, MetricUtil.getDip(context, 5), 0, 0);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		mainLayout.addView(passwordLayout);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		passwordLabel.setPadding(MetricUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密　码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);

		password = new EditText(context);
		password.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.FILL_PARENT));
		password.setPadding(MetricUtil.getDip(context, 65), 0, 0, 0);
		password.setBackgroundColor(Color.TRANSPARENT);
		// Combining the text class with the password variation masks the characters as they are
		// typed.
		password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setImeOptions(EditorInfo.IME_ACTION_DONE);
		password.setHint("请输入密码");

		// A saved password is put back into the masked field, so a returning user can log in with
		// one tap.
		String savedPassword = GameSDK.getInstance().getSavedPassword();
		if (!StringUtil.isEmpty(savedPassword)) {
			password.setText(savedPassword);
		}
		passwordLayout.addView(password);

		// This 280 dip row holds two 135 dip buttons with a 5 dip inner margin on each: 135 + 5 +
		// 5 + 135 = 280, so the pair exactly fills the row width.
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 280), MetricUtil
						.getDip(context, 35));
		buttonLayoutParam.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
		buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(buttonLayoutParam);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(buttonLayout);

		registerButton = new BlueButton(context);
		LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 135), LayoutParams.MATCH_PARENT);
		registerLayoutParams.setMargins(0, 0, MetricUtil.getDip(context, 5), 0);
		registerButton.setLayoutParams(registerLayoutParams);
		registerButton.setText("注 册");
		registerButton.setTextColor(Color.WHITE);
		// The two buttons and the link share this view as their listener. onClick identifies them
		// by reference, so they must stay the same objects that are held in the fields.
		registerButton.setOnClickListener(this);
		buttonLayout.addView(registerButton);

		loginButton = new GreenButton(context);
		LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(
				MetricUtil.getDip(context, 135), LayoutParams.MATCH_PARENT);
		loginLayoutParams.setMargins(MetricUtil.getDip(context, 5), 0, 0, 0);
		loginButton.setLayoutParams(loginLayoutParams);
		loginButton.setText("登 录");
		loginButton.setTextColor(Color.WHITE);
		loginButton.setOnClickListener(this);
		buttonLayout.addView(loginButton);
		
		LinearLayout findPSWLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams findPSWLayoutParams = new RelativeLayout.LayoutParams(MetricUtil
				.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		findPSWLayoutParams.setMargins(0,  MetricUtil.getDip(context, 20), 0, 0);
		findPSWLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity pushes the link to the right edge of the 280 dip row.
		findPSWLayout.setGravity(Gravity.RIGHT);
		findPSWLayout.setLayoutParams(findPSWLayoutParams);
	
		findPSW = new TextView(context);
		RelativeLayout.LayoutParams findPSWParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		findPSWParams.setMargins(0, margin, 0, 0);
		findPSW
				.setLayoutParams(findPSWParams);
		findPSW.setText("找回密码");
		findPSW.setTextColor(Color.BLUE);
		findPSW.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Underlining the text makes it read as a link.
		findPSW.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		findPSW.setOnClickListener(this);
		findPSWLayout.addView(findPSW);
		mainLayout.addView(findPSWLayout);

		// The notice line stays empty until addServiceToView supplies text; with MATCH_PARENT
		// width and centred gravity, the text stays centred across the card.
		serviceText = new TextView(context);
		LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		serviceTextParams.setMargins(margin, 0, margin, margin);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		serviceText.setGravity(Gravity.CENTER);
		serviceText.setTextColor(Color.BLACK);
		mainLayout.addView(serviceText);
	}

	/**
	 * The notice is parsed as HTML, so simple markup is shown as styling rather than as literal
	 * tags. Calling this again replaces the previous notice.
	 */
	public void addServiceToView(String notice) {
		serviceText.setText(Html.fromHtml(notice));
	}

	/**
	 * Returns the field's current text as typed or prefilled, without trimming.
	 */
	public String getLoginAccount() {
		return loginAccount.getText().toString();
	}

	public String getPassword() {
		return password.getText().toString();
	}

	public void setOnLoginListener(LoginView.OnLoginListener onLoginListener) {
		this.onLoginListener = onLoginListener;
	}

	public void setOnRegisterListener(
			LoginView.OnRegisterListener onRegisterListener) {
		this.onRegisterListener = onRegisterListener;
	}

	public void setOnForgetPasswordListener(
			LoginView.OnForgetPasswordListener onForgetPasswordListener) {
		this.onForgetPasswordListener = onForgetPasswordListener;
	}

	/**
	 * Dispatches by comparing the clicked view with the stored fields; a view that matches none of
	 * them falls through with no effect.
	 */
	@Override
	public void onClick(View view) {
		if (view == registerButton) {
			if (onRegisterListener != null) {
				onRegisterListener.onRegister();
			}
		} else if (view == loginButton) {
			// The account is checked before the password, so when both are empty only the account
			// toast appears. For example, account "player1" with an empty password shows the
			// password toast, and onLogin is not called. The listener gets the two values only
			// when both pass isEmpty.
			String loginAccount = getLoginAccount();
			String password = getPassword();
			if (StringUtil.isEmpty(loginAccount)) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
			} else if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				if (onLoginListener != null) {
					onLoginListener.onLogin(loginAccount, password);
				}
			}
		} else if (view == findPSW) {
			if (onForgetPasswordListener != null) {
				onForgetPasswordListener.onForgetPassword();
			}
		}
	}

	/**
	 * Receives the account and password only after both have passed the emptiness checks in
	 * onClick.
	 */
	public interface OnLoginListener {
		public void onLogin(String loginAccount, String password);
	}

	public interface OnRegisterListener {
		public void onRegister();
	}

	public interface OnForgetPasswordListener {
		public void onForgetPassword();
	}
}
