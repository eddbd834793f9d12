package mobi.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.android.hjsanguo.AppRun;
import com.android.hjsanguo.hjsanguo;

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
		// The 找回密码 link is built but never added to the form's layout, so it is clicked through its field.
		Field link = LoginView.class.getDeclaredField("findPSW");
		link.setAccessible(true);
		((View) link.get(loginView)).performClick();
		View find = shown(login, FindPasswordView.class);
		EditText account = (EditText) first(find, EditText.class, null);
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
		login.onBackPressed();
		assertSame(find, shown(login, FindPasswordView.class));
		assertEquals("who", account.getText().toString());

		click(find, "验证身份");
		View verify = shown(login, GetVerifyMessageView.class);
		click(verify, "重置密码进入游戏");
		shown(login, ModifyPasswordView.class);

		login.onBackPressed();
		assertSame(verify, shown(login, GetVerifyMessageView.class));
		login.onBackPressed();
		assertSame(find, shown(login, FindPasswordView.class));
		login.onBackPressed();
		assertSame(loginView, shown(login, LoginView.class));
		assertFalse(login.isFinishing());

		// back on the login form cancels the login, and the game closes
		login.onBackPressed();
		assertTrue(login.isFinishing());
		assertTrue(hjsanguo.g_Appactivity.isFinishing());
	}

	/** The screen the user sees: the last visible form laid over the activity's content, of the given type. */
	private static View shown(Activity activity, Class<? extends BasicView> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View child = content.getChildAt(i);
			if (child instanceof BasicView && child.getVisibility() == View.VISIBLE) {
				assertEquals(type, child.getClass());
				return child;
			}
		}
		throw new AssertionError("no form shown");
	}

	private static void click(View screen, String text) {
		View view = first(screen, TextView.class, text);
		assertNotNull(text, view);
		assertTrue(view.performClick());
	}

	/** The first view of the type in the tree, with the text when one is given. */
	private static View first(View view, Class<? extends View> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
