package mobi.zendanix.sdk.game;

import static com.android.hjsanguo.AppRun.click;
import static com.android.hjsanguo.AppRun.find;
import static mobi.zendanix.sdk.game.LoginJobsTest.app;
import static mobi.zendanix.sdk.game.LoginJobsTest.overlays;
import static mobi.zendanix.sdk.game.LoginJobsTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.android.hjsanguo.AppRun;
import com.garvivik.push.PushActivity;

import java.util.List;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.game.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration from the login screen, run from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void generatedAccountRegistersAndTellsTheGame() throws Exception {
		Activity register = toRegister(AppRun.startToLogin());
		List<EditText> fields = find(register, EditText.class);
		String name = fields.get(0).getText().toString();
		// A generated account is "hj" and eight digits. The password is eight digits, and the
		// third field repeats it.
		assertTrue(name, name.matches("hj[0-9]{8}"));
		// the password is drawn apart from the account, so knowing the account is not enough to log in
		String password = fields.get(1).getText().toString();
		assertTrue(password, password.matches("[0-9]{8}"));
		assertEquals(password, fields.get(2).getText().toString());
		assertEquals("已经为您自动生成帐号和密码：" + name + " / " + password + "\r\n如果觉得不喜欢请修改...",
				ShadowToast.getTextOfLatestToast());
		click(register, "确 定");
		// Confirming the generated pair registers it. The screen finishes, PushActivity starts and
		// both values are saved encrypted, as a login does.
		AppRun.idleUntil(register::isFinishing);
		assertEquals(PushActivity.class.getName(),
				app().getNextStartedService().getComponent().getClassName());
		assertEquals(name, saved("login_account"));
		assertEquals(password, saved("password"));
	}

	@Test
	public void formChecksSendNothingAndATakenAccountShowsTheServerMessage() throws Exception {
		Activity register = toRegister(AppRun.startToLogin());
		// An account registered beforehand, so the server answers that it is taken.
		String name = AppRun.account("taken");
		// Each row holds account, password, repeat and the expected toast. Each row breaks exactly
		// one check, and the last passes three and fails on the mismatch.
		String[][] cases = { { "", "a", "a", "请输入帐号" }, { name, "", "a", "请输入密码" }, { name, "a", "", "请重复输入密码" },
				{ name, "a", "b", "两次输入的密码不一致" } };
		for (String[] form : cases) {
			fill(register, form);
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
			// No overlay shows the check ran before any request was sent.
			assertEquals(0, overlays(BasicWindowView.class));
		}
		// Matching fields with the taken name pass the local checks and reach the server, whose
		// message is toasted while the screen stays.
		fill(register, new String[] { name, "a", "a" });
		AppRun.idleUntil(() -> overlays(BasicWindowView.class) == 0);
		assertEquals("帐号已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		assertNull(app().getNextStartedService());
	}

	@Test
	public void cancelAndBackReturnToLogin() throws Exception {
		Activity login = AppRun.startToLogin();
		for (String way : new String[] { "取 消", "back" }) {
			Activity register = toRegister(login);
			if (way.equals("back")) {
				register.onBackPressed();
			} else {
				click(register, way);
			}
			assertTrue(register.isFinishing());
			// Leaving the register screen starts a new login activity. It is kept so the next
			// round clicks register on the fresh one.
			login = AppRun.show(AppRun.nextStarted());
			assertEquals(LoginActivity.class, login.getClass());
		}
	}

	private static Activity toRegister(Activity login) throws Exception {
		click(login, "注 册");
		// Login finishes as it opens registration, which is why cancel and back must start a new
		// one.
		assertTrue(login.isFinishing());
		return AppRun.show(AppRun.nextStarted());
	}

	private static void fill(Activity register, String[] form) {
		List<EditText> fields = find(register, EditText.class);
		// Only the first three entries are typed; a fourth entry, when present, is the expected
		// toast.
		for (int i = 0; i < 3; i++) {
			fields.get(i).setText(form[i]);
		}
		click(register, "确 定");
	}
}
