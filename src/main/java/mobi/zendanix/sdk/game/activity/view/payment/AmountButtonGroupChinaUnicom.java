package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.util.MetricUtil;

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
		int margin = MetricUtil.getDip(context, 1);

		TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TableRow row1 = new TableRow(context);
		row1.setLayoutParams(tableRowParams);
		row1.setBackgroundColor(0xFFCCCCCC);

		AmountButton button20 = new AmountButton(context);
		button20.setText("20元");
		TableRow.LayoutParams buttonParams20 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.33f);
		// Weight 0.33 splits each row into three equal columns. The margins follow the base grid,
		// so the grey row background shows through as single 1dip lines.
		buttonParams20.setMargins(margin, margin, margin, margin);
		button20.setLayoutParams(buttonParams20);
		button20.setOnClickListener(this);
		row1.addView(button20);

		AmountButton button30 = new AmountButton(context);
		button30.setText("30元");
		TableRow.LayoutParams buttonParams30 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.33f);
		buttonParams30.setMargins(0, margin, margin, margin);
		button30.setLayoutParams(buttonParams30);
		button30.setOnClickListener(this);
		row1.addView(button30);

		AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		TableRow.LayoutParams buttonParams50 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.33f);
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
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.33f);
		buttonParams100.setMargins(margin, 0, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// 100元 starts selected and is not reported; the card view sets its starting amount of 100
		// itself.
		button100.setAmountSelected(true);
		lastButton = button100;
		row2.addView(button100);

		AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		TableRow.LayoutParams buttonParams300 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.33f);
		buttonParams300.setMargins(0, 0, margin, margin);
		button300.setLayoutParams(buttonParams300);
		button300.setOnClickListener(this);
		row2.addView(button300);

		AmountButton button500 = new AmountButton(context);
		button500.setText("500元");
		TableRow.LayoutParams buttonParams500 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.33f);
		buttonParams500.setMargins(0, 0, margin, margin);
		button500.setLayoutParams(buttonParams500);
		button500.setOnClickListener(this);
		row2.addView(button500);

		addView(row2);
	}

}
