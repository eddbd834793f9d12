/*
 * Shows a registration form pre-filled with a generated account and password. When the form is
 * confirmed, it registers through GameSDK. On success it saves the credentials and reports a
 * login, and on cancel or back press it returns to LoginActivity.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.sdk.game.Constants;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.BackgroundView;
import mobi.zendanix.sdk.game.activity.view.RegisterView;
import mobi.zendanix.sdk.game.callback.RegisterCallback;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.util.RandomGenerator;

public class RegisterActivity extends Activity implements
		RegisterView.OnRegisterOKListener, RegisterView.OnRegisterCancelListener, RegisterCallback {
	private GameSDK sdk;
	private RegisterView registerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new BackgroundView(this, "game_bg.jpg"));

		sdk = GameSDK.getInstance(this);

		registerView = sdk.createDefaultRegisterView(this);
		registerView.setOnRegisterOKListener(this);
		registerView.setOnRegisterCancelListener(this);

		int gameId = sdk.getGameId();
		// A game id of 0 is treated as 1 for choosing the prefix.
		if (gameId == 0) {
			gameId = 1;
		}

		String prefix = "";
		// Ids beyond the end of Constants.REGISTER_PREFIX get no prefix. For example, with three
		// prefixes, id 5 yields just the 8 random digits.
		if (gameId < Constants.REGISTER_PREFIX.length) {
			prefix = Constants.REGISTER_PREFIX[gameId];
		}

		// Both fields are 8 random digits, and the account may carry a prefix. The same password
		// fills both password fields so the form starts with matching entries.
		String loginAccount = prefix + RandomGenerator.getRandomNumber(8);
		String password = RandomGenerator.getRandomNumber(8);

		registerView.setLoginAccount(loginAccount);
		registerView.setPassword(password);
		registerView.setPassword1(password);

		sdk.makeToast("已经为您自动生成帐号和密码：" + loginAccount + " / " + password + "\r\n如果觉得不喜欢请修改...");
	}

	@Override
	public void onRegisterOK(String loginAccount, String password) {
		sdk.register(loginAccount, password, this);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like cancel, opening LoginActivity instead of only closing.
		onRegisterCancel();
	}

	@Override
	public void onRegisterCancel() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRegisterSuccess(UserInfo userInfo) {
		// The values saved are read from the view, which may differ from the generated ones if the
		// user edited them.
		sdk.saveLoginAccount(registerView.getLoginAccount());
		sdk.savePassword(registerView.getPassword());

		sdk.notifyLoginSuccess(userInfo);
		finish();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// On failure the activity stays open and shows the message, so the user can retry.
		sdk.makeToast(errorMessage);
	}
}
