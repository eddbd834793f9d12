/*
 * Walks LoginActivity's password-recovery forms forward with their buttons and back with the back
 * key, checking after each step which form is on top. shown() finds the last visible form among
 * the content view's children and fails unless it has the expected type. assertSame shows that
 * going back brings up the same form instance, with the typed account still in it.
 */
package mobi.zendanix.sdk.game.activity;

import static com.android.hjsanguo.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.hjsanguo.AppRun;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.game.activity.view.FindPasswordMethods;
import mobi.zendanix.sdk.game.activity.view.FindPasswordView;
import mobi.zendanix.sdk.game.activity.view.GetVerifyMessageView;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.activity.view.ModifyPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password-recovery screens that LoginActivity lays over the login form, walked from the login
 * screen and back with the buttons and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryScreensTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void walksTheRecoveryScreensAndBack() throws Exception {
		LoginActivity login = AppRun.startToLogin();
		View loginView = shown(login, LoginView.class);
		click(loginView, "找回密码");
		View find = shown(login, FindPasswordView.class);
		EditText account = AppRun.find(find, EditText.class).get(0);
		// Typed here so the trips through the methods screen can show that the field keeps its
		// text.
		account.setText("who");

		// 其他方式 opens the methods screen; 知道了, 返回 (the image button without text) and back each return
		click(find, "其他方式");
		click(shown(login, FindPasswordMethods.class), "知道了");
		assertSame(find, shown(login, FindPasswordView.class));
		click(find, "其他方式");
		click(shown(login, FindPasswordMethods.class), "");
		assertSame(find, shown(login, FindPasswordView.class));
		click(find, "其他方式");
		shown(login, FindPasswordMethods.class);
		// The back key on the methods screen also returns to the find-password form, not to the
		// login form.
		login.onBackPressed();
		assertSame(find, shown(login, FindPasswordView.class));
		assertEquals("who", account.getText().toString());

		click(find, "验证身份");
		View verify = shown(login, GetVerifyMessageView.class);
		click(verify, "重置密码进入游戏");
		shown(login, ModifyPasswordView.class);

		// Back unwinds one form at a time, in reverse order of opening, down to the login form.
		login.onBackPressed();
		assertSame(verify, shown(login, GetVerifyMessageView.class));
		login.onBackPressed();
		assertSame(find, shown(login, FindPasswordView.class));
		login.onBackPressed();
		assertSame(loginView, shown(login, LoginView.class));
		// The last back press lands on the login form instead of closing the activity.
		assertFalse(login.isFinishing());
	}

	/** The screen the user sees: the last visible form laid over the activity's content, of the given type. */
	private static View shown(Activity activity, Class<? extends BasicView> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Children added later are drawn on top, so the search runs from the last child to the
		// first.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View child = content.getChildAt(i);
			if (child instanceof BasicView && child.getVisibility() == View.VISIBLE) {
				// The first visible form from the top must have the expected type; a different one
				// fails the test instead of being skipped.
				assertEquals(type, child.getClass());
				return child;
			}
		}
		throw new AssertionError("no form shown");
	}
}
