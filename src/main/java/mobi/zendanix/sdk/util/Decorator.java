/*
 * Gives a view a background that changes with its state. Disabled is added first, so a disabled
 * view shows that image even while pressed. The empty state set matches every view, so normal has
 * to stay last.
 */
package mobi.zendanix.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 控件外观
 */
public class Decorator {

	/**
	 * 按状态设置背景图片：按下、选中(selected)时显示pressed，不可用时显示disabled（为null时显示normal），其余显示normal
	 */
	public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable drawable = new StateListDrawable();
		// 按顺序匹配，第一个符合的状态生效；addState忽略null
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_selected }, pressed);
		drawable.addState(new int[] {}, normal);
		view.setBackgroundDrawable(drawable);
	}
}
