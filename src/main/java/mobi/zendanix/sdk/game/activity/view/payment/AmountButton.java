/*
 * Colour drawables per state are set through Decorator. The text colour is switched by hand in
 * setAmountSelected, because only the background follows the state.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import mobi.zendanix.sdk.util.Decorator;

/**
 * Amount button of the amount grids: black on white, and white on orange while selected or
 * pressed.
 */
public class AmountButton extends Button {

	public AmountButton(Context context) {
		super(context);
		setTextColor(Color.BLACK);
		// The disabled state reuses plain white, so a disabled button looks like an unselected
		// one.
		Decorator.setStateImage(this, new ColorDrawable(Color.WHITE),
				new ColorDrawable(0xFFFF7C00), new ColorDrawable(Color.WHITE));
	}

	/**
	 * 设置是否选中
	 * 
	 * @param selected
	 *            是否选中
	 */
	public void setAmountSelected(boolean selected) {
		setSelected(selected);
		// Text colour is set together with selection; calling setSelected alone would leave black
		// text on orange.
		setTextColor(selected ? Color.WHITE : Color.BLACK);
	}
}
