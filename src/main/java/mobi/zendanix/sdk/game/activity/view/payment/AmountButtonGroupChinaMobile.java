/*
 * Replaces the default amount grid with 10, 20, 30 and 50 in the first row and 100, 300, 500 and
 * 1000 in the second, keeping the base class's click handling and listener callback. 100元 again
 * starts highlighted and becomes lastButton, so hosts that begin at 100 stay consistent with the
 * grid.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.util.MetricUtil;

public class AmountButtonGroupChinaMobile extends AmountButtonGroup {

	public AmountButtonGroupChinaMobile(Context context) {
		super(context);
	}

	public AmountButtonGroupChinaMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		// 1dip converted to pixels; the grey row colour shows through these gaps as divider lines.
		int margin = MetricUtil.getDip(context, 1);

		TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TableRow row1 = new TableRow(context);
		row1.setLayoutParams(tableRowParams);
		row1.setBackgroundColor(0xFFCCCCCC);

		AmountButton button10 = new AmountButton(context);
		button10.setText("10元");
		TableRow.LayoutParams buttonParams10 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		// The first button of the first row takes all four margins. The others skip the left one,
		// and second-row buttons skip the top one, so every gap is a single margin wide.
		buttonParams10.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(buttonParams10);
		button10.setOnClickListener(this);
		row1.addView(button10);

		AmountButton button20 = new AmountButton(context);
		button20.setText("20元");
		TableRow.LayoutParams buttonParams20 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams20.setMargins(0, margin, margin, margin);
		button20.setLayoutParams(buttonParams20);
		button20.setOnClickListener(this);
		row1.addView(button20);

		AmountButton button30 = new AmountButton(context);
		button30.setText("30元");
		TableRow.LayoutParams buttonParams30 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams30.setMargins(0, margin, margin, margin);
		button30.setLayoutParams(buttonParams30);
		button30.setOnClickListener(this);
		row1.addView(button30);

		AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		TableRow.LayoutParams buttonParams50 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams50.setMargins(0, margin, margin, margin);
		button50.setLayoutParams(buttonParams50);
		button50.setOnClickListener(this);
		row1.addView(button50);

		addView(row1);

		TableRow row2 = new TableRow(context);
		row2.setLayoutParams(tableRowParams);
		row2.setBackgroundColor(0xFFCCCCCC);

		AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		TableRow.LayoutParams buttonParams100 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams100.setMargins(margin, 0, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// Set directly, not through onClick, so the listener is not told. If lastButton did not
		// point here, the first press on another button would leave this one highlighted as well.
		button100.setAmountSelected(true);
		lastButton = button100;
		row2.addView(button100);

		// Compared with the default grid, this row has 300 and 500 where the default has 200 and
		// 300, and 1000 in place of 499. Its cells still line up with row 1's columns because both
		// rows hold four buttons of weight 0.25.
		AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		TableRow.LayoutParams buttonParams300 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams300.setMargins(0, 0, margin, margin);
		button300.setLayoutParams(buttonParams300);
		button300.setOnClickListener(this);
		row2.addView(button300);

		AmountButton button500 = new AmountButton(context);
		button500.setText("500元");
		TableRow.LayoutParams buttonParams500 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams500.setMargins(0, 0, margin, margin);
		button500.setLayoutParams(buttonParams500);
		button500.setOnClickListener(this);
		row2.addView(button500);

		// onClick parses this label to 1000, the largest amount this grid can send.
		AmountButton button1000 = new AmountButton(context);
		button1000.setText("1000元");
		TableRow.LayoutParams buttonParams1000 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams1000.setMargins(0, 0, margin, margin);
		button1000.setLayoutParams(buttonParams1000);
		button1000.setOnClickListener(this);
		row2.addView(button1000);

		addView(row2);
	}

}
