package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.util.MetricUtil;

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
		// As in the base grid, only the first button in a row and only the first row carry the
		// outer margins, so the 1dip grey lines are not doubled.
		buttonParams10.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(buttonParams10);
		button10.setOnClickListener(this);
		row1.addView(button10);

		AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		TableRow.LayoutParams buttonParams50 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams50.setMargins(0, margin, margin, margin);
		button50.setLayoutParams(buttonParams50);
		button50.setOnClickListener(this);
		row1.addView(button50);

		AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		TableRow.LayoutParams buttonParams100 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams100.setMargins(0, margin, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// 100元 starts selected without notifying the listener, as the payment views that use
		// this grid start at 100.
		button100.setAmountSelected(true);
		lastButton = button100;
		row1.addView(button100);

		AmountButton button200 = new AmountButton(context);
		button200.setText("200元");
		TableRow.LayoutParams buttonParams200 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams200.setMargins(0, margin, margin, margin);
		button200.setLayoutParams(buttonParams200);
		button200.setOnClickListener(this);
		row1.addView(button200);

		addView(row1);

		TableRow row2 = new TableRow(context);
		row2.setLayoutParams(tableRowParams);
		row2.setBackgroundColor(0xFFCCCCCC);

		AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		TableRow.LayoutParams buttonParams300 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams300.setMargins(margin, 0, margin, margin);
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

		AmountButton button1000 = new AmountButton(context);
		button1000.setText("1000元");
		TableRow.LayoutParams buttonParams1000 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams1000.setMargins(0, 0, margin, margin);
		button1000.setLayoutParams(buttonParams1000);
		button1000.setOnClickListener(this);
		row2.addView(button1000);

		AmountButton button2000 = new AmountButton(context);
		button2000.setText("2000元");
		TableRow.LayoutParams buttonParams2000 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams2000.setMargins(0, 0, margin, margin);
		button2000.setLayoutParams(buttonParams2000);
		button2000.setOnClickListener(this);
		row2.addView(button2000);

		addView(row2);
	}

}
