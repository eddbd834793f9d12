/*
 * Reads a payment result passed as XML in the launching Intent's "xml" extra. It reports finished,
 * cancelled or failed to GameSDK by matching a respCode tag, then closes at once.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.util.StringUtil;

public class PaymentUnionPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		String data = bundle.getString("xml");
		// Empty or absent data sends no notification, and the activity just finishes.
		if (!StringUtil.isEmpty(data)) {
			// Because of indexOf > 0, a tag counts only when it appears after the first character.
			if (data.indexOf("<respCode>0000</respCode>") > 0) {
				GameSDK.getInstance(this).notifyPaymentFinish();
			} else if (data.indexOf("<respCode>-9999</respCode>") > 0) {
				GameSDK.getInstance(this).notifyPaymentCancelled();
			} else {
				GameSDK.getInstance(this).makeToast("支付失败！");
			}
		}
		finish();
	}

}
