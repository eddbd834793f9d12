/*
 * Overrides a single factory method of ChinaTelecomPayView, so the parent's layout code places a
 * different amount grid.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;

import mobi.zendanix.sdk.game.object.PaymentInfo;

/**
 * Card view of the mobile prepaid card, with the layout and checks of the telecom card view. Only
 * the amount choices, from AmountButtonGroupChinaMobile, differ.
 */
public class ChinaMobilePayView extends ChinaTelecomPayView {

	public ChinaMobilePayView(Context context, PaymentInfo paymentInfo, String payway) {
		super(context, paymentInfo, payway);
	}

	@Override
	protected AmountButtonGroup createAmountButtonGroup(Context context) {
		// Returns a new group on each call, so no view instance is shared between pay views.
		return new AmountButtonGroupChinaMobile(context);
	}
}
