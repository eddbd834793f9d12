/*
 * Pairs a button with the payway string it stands for, so a click handler can read the chosen
 * payway through getPayway.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import mobi.zendanix.sdk.util.Decorator;

/**
 * Button of one payway in the payway column. It has the column's colour, and turns white while
 * selected or pressed, the colour of the payment view beside it.
 */
public class PaywayButton extends Button {
	private String payway;

	public PaywayButton(Context context) {
		super(context);
		// Normal and disabled share the same ARGB value, so a disabled payway button looks
		// unselected.
		Decorator.setStateImage(this, new ColorDrawable(0xFFF6F3EC),
				new ColorDrawable(Color.WHITE), new ColorDrawable(0xFFF6F3EC));
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getPayway() {
		return payway;
	}

	/**
	 * 设置是否选中
	 * 
	 * @param selected
	 *            是否选中
	 */
	public void setPaywaySelected(boolean selected) {
		// Only the selected state changes; the white background comes from the drawable set in the
		// constructor.
		setSelected(selected);
	}
}
