/*
 * Gives a plain Button a fixed background that changes by state, built from bundled images. Every
 * constructor calls init, so buttons made in code and buttons inflated from XML look the same.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

/**
 * 下拉按钮
 */
public class DropDownButton extends Button {

	public DropDownButton(Context context) {
		super(context);
		init();
	}

	public DropDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DropDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The same image is passed for the first and third states, so in that third state the button
	 * looks the same as when it is idle.
	 */
	protected void init() {
		Decorator.setStateImage(this,
				ResourceLoader.getBitmapDrawable("dropdown_btn_normal.png"),
				ResourceLoader.getBitmapDrawable("dropdown_btn_press.png"),
				ResourceLoader.getBitmapDrawable("dropdown_btn_normal.png"));
	}

}
