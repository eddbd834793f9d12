/*
 * Stand-in, not the real thing: it stands in for the UnionPay payment plugin's activity, which is not
 * part of this project. It takes the extras PaymentActivity gives it (xml, isCreditCard, ActivityName),
 * makes no payment, and returns to the activity named in ActivityName with an "xml" answer whose
 * respCode is not 0000, that is: unpaid.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay plugin's entry activity: always answers unpaid.
 */
public class LoadingActivity extends Activity {

	/** The plugin's answer for an order the user did not pay (cancelled). */
	private static final String UNPAID_ANSWER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<response><respCode>-9999</respCode><respDesc>unpaid</respDesc></response>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// The order (extras "xml" and "isCreditCard") is taken but not paid: no bank is involved here.
		Intent answer = new Intent();
		answer.setClassName(this, extras.getString("ActivityName"));
		answer.putExtra("xml", UNPAID_ANSWER);
		startActivity(answer);
		finish();
	}
}
