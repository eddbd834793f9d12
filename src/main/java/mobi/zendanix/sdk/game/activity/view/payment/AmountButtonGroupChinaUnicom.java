/*
 * Supplies only the values; AmountButtonGroup's addRows builds the buttons, one row per inner
 * array.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of the unicom card values: 20, 30 and 50 on the first row and 100, 300 and 500 on the
 * second, three columns of equal weight.
 */
public class AmountButtonGroupChinaUnicom extends AmountButtonGroup {

	public AmountButtonGroupChinaUnicom(Context context) {
		super(context);
	}

	public AmountButtonGroupChinaUnicom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		// The values and the row split are the whole difference from the other amount groups.
		addRows(context, new int[][] { { 20, 30, 50 }, { 100, 300, 500 } });
	}

}
