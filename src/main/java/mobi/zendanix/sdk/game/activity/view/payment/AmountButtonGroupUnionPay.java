/*
 * Like the other amount groups, it only hands addRows a two-row table; the top value of 2000
 * matches the limit named above.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid for the bank card payways, up to the 2000 daily limit: 10, 50, 100 and 200 on the first row
 * and 300, 500, 1000 and 2000 on the second, replacing the base set entirely.
 */
public class AmountButtonGroupUnionPay extends AmountButtonGroup {

	public AmountButtonGroupUnionPay(Context context) {
		super(context);
	}

	public AmountButtonGroupUnionPay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		// Four values per row, so each row has four columns rather than three.
		addRows(context, new int[][] { { 10, 50, 100, 200 }, { 300, 500, 1000, 2000 } });
	}

}
