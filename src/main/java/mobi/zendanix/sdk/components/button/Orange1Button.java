/*
 * Styles a Button with stretchable nine-patch backgrounds for three states. Every constructor
 * calls init, so buttons built in code and buttons inflated from XML match.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

/**
 * 淡橙色按钮
 * 
 */
public class Orange1Button extends Button {

	public Orange1Button(Context context) {
		super(context);
		init();
	}

	public Orange1Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Orange1Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The first two images belong to this colour, but the third state uses a shared image whose
	 * name carries no colour.
	 */
	protected void init() {
		Decorator.setStateImage(this,
				ResourceLoader.getNinePatchDrawable("orange1_button_normal.9.png"),
				ResourceLoader.getNinePatchDrawable("orange1_button_pressed.9.png"),
				ResourceLoader.getNinePatchDrawable("button_disable.9.png"));
	}
}
