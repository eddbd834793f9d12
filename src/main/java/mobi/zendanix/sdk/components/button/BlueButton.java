/*
 * Styles a plain Button with nine-patch images from ResourceLoader for the normal, pressed and
 * disabled states, the same way in every constructor.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

/**
 * 蓝色按钮
 * 
 */
public class BlueButton extends Button {

	public BlueButton(Context context) {
		super(context);
		init();
	}

	public BlueButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BlueButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Protected so a subclass can restyle. It runs from the constructor, so an override sees its
	 * own fields unset. The disabled image is shared with GreenButton.
	 */
	protected void init() {
		Decorator.setStateImage(this,
				ResourceLoader.getNinePatchDrawable("blue_button_normal.9.png"),
				ResourceLoader.getNinePatchDrawable("blue_button_pressed.9.png"),
				ResourceLoader.getNinePatchDrawable("button_disable.9.png"));
	}
}
