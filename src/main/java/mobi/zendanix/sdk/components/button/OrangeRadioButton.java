/*
 * Turns a RadioButton into a plain background-styled button: the radio mark is removed and
 * nine-patch images are swapped by state, set from every constructor.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

public class OrangeRadioButton extends RadioButton {

	public OrangeRadioButton(Context context) {
		super(context);
		init();
	}

	public OrangeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrangeRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 设置背景图片
	 */
	protected void init() {
		// Clearing the button drawable removes the radio circle, so only the background images
		// show the button's state.
		setButtonDrawable(null);
		// The normal image is reused for the third state, so that state shows no separate look.
		Decorator.setStateImage(this,
				ResourceLoader.getNinePatchDrawable("orange_button_normal.9.png"),
				ResourceLoader.getNinePatchDrawable("orange_button_pressed.9.png"),
				ResourceLoader.getNinePatchDrawable("orange_button_normal.9.png"));
	}
}
