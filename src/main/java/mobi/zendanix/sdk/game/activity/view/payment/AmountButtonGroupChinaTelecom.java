/*
 * Offers two amounts, 50 and 100 yuan, in a single row and reuses the base class's click handling.
 * 100元 starts highlighted and is stored as lastButton.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.util.MetricUtil;

public class AmountButtonGroupChinaTelecom extends AmountButtonGroup {

	public AmountButtonGroupChinaTelecom(Context context) {
		super(context);
	}

	public AmountButtonGroupChinaTelecom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		int margin = MetricUtil.getDip(context, 1);

		TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TableRow row1 = new TableRow(context);
		row1.setLayoutParams(tableRowParams);
		row1.setBackgroundColor(0xFFCCCCCC);

		AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		TableRow.LayoutParams buttonParams50 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f);
		buttonParams50.setMargins(margin, margin, margin, margin);
		button50.setLayoutParams(buttonParams50);
		button50.setOnClickListener(this);
		row1.addView(button50);

		AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		TableRow.LayoutParams buttonParams100 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f);
		buttonParams100.setMargins(0, margin, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// Preselected without a callback, so a host that starts at 100 matches this highlight.
		// Pressing 50 then reports 50 and clears the highlight here.
		button100.setAmountSelected(true);
		lastButton = button100;
		row1.addView(button100);

		addView(row1);
	}

}
