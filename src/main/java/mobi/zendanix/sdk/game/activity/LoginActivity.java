/*
 * Hosts the SDK login flow on one background screen. The login view comes first, and the
 * forgot-password branch swaps in find-password, verify-message, other-methods and modify-password
 * views created by the SDK, each wired to this activity as listener. Which view is visible is the
 * only navigation state, and the back key walks it in reverse.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.BackgroundView;
import mobi.zendanix.sdk.game.activity.view.FindPasswordMethods;
import mobi.zendanix.sdk.game.activity.view.FindPasswordView;
import mobi.zendanix.sdk.game.activity.view.GetVerifyMessageView;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.activity.view.ModifyPasswordView;
import mobi.zendanix.sdk.game.callback.LoginCallback;
import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * This class is responsible to display the login related {@link View}s.
 */
public class LoginActivity extends Activity implements LoginCallback,
		LoginView.OnLoginListener, LoginView.OnRegisterListener,
		LoginView.OnForgetPasswordListener, FindPasswordView.OnVerifyListener,
		ModifyPasswordView.OnModifyPasswordClickListener, FindPasswordMethods.OnFindPasswordMethodsClickListener,
		GetVerifyMessageView.OnVerifyViewButtonClickListener {
	// A instance of GameSDK.
	private GameSDK sdk;

	// All the views that this module use.
	private LoginView loginView;
	private FindPasswordView findPasswordView;
	private GetVerifyMessageView getVerifyMessageView;
	private ModifyPasswordView modifyPasswordView;
	private FindPasswordMethods findPasswordMethods;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a background is set as content; every later view comes from an SDK factory call
		// that is given this activity.
		setContentView(new BackgroundView(this, "game_bg.jpg"));

		sdk = GameSDK.getInstance();

		loginView = sdk.createDefaultLoginView(this);
		loginView.setOnLoginListener(this);
		loginView.setOnRegisterListener(this);
		loginView.setOnForgetPasswordListener(this);
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		// The credentials are read back from the login view, not taken from the onLogin arguments,
		// and are saved before the SDK is notified and the screen closes.
		sdk.saveLoginAccount(loginView.getLoginAccount());
		sdk.savePassword(loginView.getPassword());
		sdk.notifyLoginSuccess(userInfo);
		finish();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// A failed login only shows the message, and the activity stays open so the user can
		// retry.
		sdk.makeToast(errorMessage);
	}

	@Override
	public void onLogin(String loginAccount, String password) {
		sdk.login(loginAccount, password, this);
	}

	@Override
	public void onRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		// Finishing here means that pressing back on the registration screen does not return to
		// this login screen.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The branches run in this order and only the first visible view is handled. On the login
		// view, back cancels the whole login; otherwise it steps one view back. loginView is
		// hidden while the forgot-password views show, so those presses fall through to the later
		// branches.
		if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
			sdk.notifyLoginCanceled();
			finish();
		} else if (findPasswordView != null
				&& findPasswordView.getVisibility() == View.VISIBLE) {
			loginView.setVisibility(View.VISIBLE);
			findPasswordView.setVisibility(View.INVISIBLE);
		} else if (modifyPasswordView != null
				&& modifyPasswordView.getVisibility() == View.VISIBLE) {
			// The verify-message view is not hidden when this view is shown, so this press leaves
			// it as it was, and the next press returns from it to the find-password view.
			modifyPasswordView.setVisibility(View.INVISIBLE);
		} else if (getVerifyMessageView != null
				&& getVerifyMessageView.getVisibility() == View.VISIBLE) {
			getVerifyMessageView.setVisibility(View.INVISIBLE);
			findPasswordView.setVisibility(View.VISIBLE);
		} else if (findPasswordMethods != null
				&& findPasswordMethods.getVisibility() == View.VISIBLE) {
			findPasswordMethods.setVisibility(View.INVISIBLE);
			findPasswordView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onForgetPassword() {
		loginView.setVisibility(View.INVISIBLE);
		findPasswordView = sdk.displayFindPasswordView(this);
		findPasswordView.setOnVerifyListener(this);
	}

	@Override
	public void onVerifyClicked(int code) {

		// Any other code is ignored, and the find-password view stays visible.
		if (code == FindPasswordView.CODE_VERIFYBUTTON) {
			findPasswordView.setVisibility(View.INVISIBLE);
			getVerifyMessageView = sdk.displayGetVerifyMessageView(this);
			getVerifyMessageView.SetOnVerifyViewButtonClickListener(this);
		} else if (code == FindPasswordView.CODE_OTHERMETHODS) {
			findPasswordView.setVisibility(View.INVISIBLE);
			findPasswordMethods = sdk.displayFindPasswordMethods(this);
			findPasswordMethods.setOnFindPasswordMethodsClickListener(this);
		}

	}

	@Override
	public void OnModifyPasswordClicked() {
	}

	@Override
	public void OnFindPasswordMethodsClicked(int code) {
		// The clicked code is not inspected, so every click returns to the find-password view.
		findPasswordMethods.setVisibility(View.INVISIBLE);
		findPasswordView.setVisibility(View.VISIBLE);

	}

	@Override
	public void OnVerifyViewButtonClicked(int code) {
		// Other codes do nothing. A failure here is only printed, and the screen is left
		// unchanged.
		if (code == GetVerifyMessageView.CODE_RESET_PASSWORD) {
			try {
				modifyPasswordView = sdk.displayModifyPasswordView(this);
				modifyPasswordView
						.setOnModifyPasswordClickListener(LoginActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
