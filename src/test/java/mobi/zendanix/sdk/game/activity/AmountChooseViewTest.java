/*
 * Shows AmountChooseView with a minimum of 10 in a plain activity and drives it by button text.
 * Each confirmed amount is recorded as a string and a cancel as "cancel" in the same list, so one
 * comparison checks the whole sequence. The typed-amount field is the view's first EditText. look
 * compares button states through their state-list backgrounds.
 */
package mobi.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hjsanguo.AppRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.sdk.game.activity.view.AmountChooseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's amount chooser on a screen, with a minimum of 10元.
 */
@RunWith(RobolectricTestRunner.class)
public class AmountChooseViewTest {
	/**
	 * Results in the order the listeners fired.
	 */
	private final List<String> chosen = new ArrayList<String>();
	private AmountChooseView view;
	private EditText other;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 10 is the minimum. Typed amounts below it are refused with a toast.
		view = new AmountChooseView(activity, 10);
		view.setOnAmountChooseOKListener(amount -> chosen.add(String.valueOf(amount)));
		view.setOnAmountChooseCancelListener(() -> chosen.add("cancel"));
		activity.setContentView(view);
		other = AppRun.find(view, EditText.class).get(0);
	}

	@Test
	public void choosesAPresetOrATypedAmountOrCancels() {
		// Confirming straight away gives 100, so that preset starts chosen.
		click("确 定");
		click("200元");
		click("500元");
		// a preset chosen before looks again as one never chosen
		assertEquals(look("300元"), look("200元"));
		// 500, the last preset clicked, is chosen over 200.
		click("确 定");
		// A typed 10 equals the minimum and is accepted.
		other.setText("10");
		click("确 定");
		click("取 消");
		assertEquals(Arrays.asList("100", "500", "10", "cancel"), chosen);
		// shown again, the field is empty
		view.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		assertEquals("", other.getText().toString());
	}

	@Test
	public void refusesNothingZeroAndBelowTheMinimum() {
		// 0 counts as no amount, while 5 is refused as below the minimum.
		other.setText("0");
		click("确 定");
		assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
		other.setText("5");
		click("确 定");
		assertEquals("最低充值金额为10元！", ShadowToast.getTextOfLatestToast());
		// a key in the field drops the preset, so an empty field chooses nothing
		other.setText("");
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		ShadowToast.reset();
		click("确 定");
		assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
		assertTrue(chosen.isEmpty());
	}

	private int look(String text) {
		TextView button = AppRun.withText(view, text);
		// The index of the drawable matching the button's current state. Equal indices mean the
		// two buttons look alike.
		return ((StateListDrawable) button.getBackground()).findStateDrawableIndex(button.getDrawableState());
	}

	private void click(String text) {
		AppRun.click(view, text);
	}
}
