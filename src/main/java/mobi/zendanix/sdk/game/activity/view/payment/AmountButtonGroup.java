/*
 * Shows a table of yuan amount buttons, highlights the one pressed, and reports its number to an
 * OnAmountChooseListener. The constructors run init, which by default lays out 10, 20, 30 and 50
 * in one row and 100, 200, 300 and 499 in the next. Subclasses replace init to offer other
 * amounts, and addRows builds such a grid from an array. lastButton is the shared state: init or
 * addRows points it at the preselected 100元 button, and onClick moves the highlight from it to the
 * pressed button before parsing the amount out of the label.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import mobi.zendanix.sdk.util.LogUtil;
import mobi.zendanix.sdk.util.MetricUtil;

public class AmountButtonGroup extends TableLayout implements
		View.OnClickListener {
	/**
	 * The currently highlighted button. onClick compares against it to ignore repeat presses and
	 * to clear the old highlight. It is set during init, so a group starts with a selection that
	 * no listener has been told about.
	 */
	protected AmountButton lastButton;

	protected OnAmountChooseListener onAmountChooseListener;

	public interface OnAmountChooseListener {
		public void onAmountChoose(int amount);
	}

	public AmountButtonGroup(Context context) {
		super(context);

		// Java dispatches this call to a subclass override even from the superclass constructor,
		// before any subclass field initializers run. An override can therefore rely only on its
		// parameter and on fields declared here.
		init(context);
	}

	public AmountButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void setOnAmountChooseListener(
			OnAmountChooseListener onAmountChooseListener) {
		this.onAmountChooseListener = onAmountChooseListener;
	}

	protected void init(Context context) {
		// 1dip gaps between buttons let the grey row background show through as thin grid lines.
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
		buttonParams10.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(buttonParams10);
		button10.setOnClickListener(this);
		row1.addView(button10);

		AmountButton button20 = new AmountButton(context);
		button20.setText("20元");
		TableRow.LayoutParams buttonParams20 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		// Later buttons drop the left margin, so the gap between neighbours stays one margin wide
		// instead of two.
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
		// Second-row buttons omit the top margin because the first row's bottom margin already
		// separates the rows.
		buttonParams100.setMargins(margin, 0, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// Marked directly rather than through onClick, so no listener call happens; hosts set
		// their own starting amount of 100.
		button100.setAmountSelected(true);
		lastButton = button100;
		row2.addView(button100);

		AmountButton button200 = new AmountButton(context);
		button200.setText("200元");
		TableRow.LayoutParams buttonParams200 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams200.setMargins(0, 0, margin, margin);
		button200.setLayoutParams(buttonParams200);
		button200.setOnClickListener(this);
		row2.addView(button200);

		AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		TableRow.LayoutParams buttonParams300 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams300.setMargins(0, 0, margin, margin);
		button300.setLayoutParams(buttonParams300);
		button300.setOnClickListener(this);
		row2.addView(button300);

		AmountButton button499 = new AmountButton(context);
		button499.setText("499元");
		TableRow.LayoutParams buttonParams499 = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams499.setMargins(0, 0, margin, margin);
		button499.setLayoutParams(buttonParams499);
		button499.setOnClickListener(this);
		row2.addView(button499);

		addView(row2);
	}

	/**
	 * Builds the grid from rows of amounts, the columns of equal weight, in the form of the grid
	 * above: only the first button in a row and only the first row carry the outer margins, so the
	 * grey row background shows through as single 1dip lines. 100元 starts selected without
	 * notifying the listener, as the payment views that use these grids start at 100.
	 */
	protected void addRows(Context context, int[][] amounts) {
		int margin = MetricUtil.getDip(context, 1);
		for (int r = 0; r < amounts.length; r++) {
			TableRow row = new TableRow(context);
			row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row.setBackgroundColor(0xFFCCCCCC);
			for (int c = 0; c < amounts[r].length; c++) {
				AmountButton button = new AmountButton(context);
				// The label must stay a number followed by 元, because onClick recovers the amount
				// by stripping that character.
				button.setText(amounts[r][c] + "元");
				TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, 1.0f / amounts[r].length);
				buttonParams.setMargins(c == 0 ? margin : 0, r == 0 ? margin : 0, margin, margin);
				button.setLayoutParams(buttonParams);
				button.setOnClickListener(this);
				if (amounts[r][c] == 100) {
					button.setAmountSelected(true);
					lastButton = button;
				}
				row.addView(button);
			}
			addView(row);
		}
	}

	@Override
	public void onClick(View view) {
		if (view instanceof AmountButton) {
			AmountButton button = (AmountButton) view;
			// Pressing the already highlighted button changes nothing and sends no callback.
			if (button != lastButton) {
				button.setAmountSelected(true);
				if (lastButton != null) {
					lastButton.setAmountSelected(false);
				}

				lastButton = button;

				try {
					// For the label 499元, removing 元 leaves 499, which is the value the listener
					// receives.
					int amount = Integer.parseInt(button.getText().toString()
							.replace("元", ""));
					if (this.onAmountChooseListener != null) {
						this.onAmountChooseListener.onAmountChoose(amount);
					}
				} catch (Exception ex) {
					LogUtil.e(ex);
				}
			}
		}
	}

}
