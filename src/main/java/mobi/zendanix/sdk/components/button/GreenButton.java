/*
 * Same as BlueButton but with the green normal and pressed nine-patches; the disabled image is
 * shared, so both kinds look alike when disabled.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

/**
 * 绿色按钮
 * 
 */
public class GreenButton extends Button {

	public GreenButton(Context context) {
		super(context);
		init();
	}

	public GreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GreenButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Going by the file names, the three images are passed as normal, pressed, then disabled.
	 */
	protected void init() {
		Decorator.setStateImage(this,
				ResourceLoader.getNinePatchDrawable("green_button_normal.9.png"),
				ResourceLoader.getNinePatchDrawable("green_button_pressed.9.png"),
				ResourceLoader.getNinePatchDrawable("button_disable.9.png"));
	}
}
