/*
 * Builds one text row per entry of ITEMS in a vertical stack, with the rows sharing the height
 * equally, and forwards a tapped row to a single listener.
 */
package mobi.zendanix.sdk.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 客服弹出菜单，点击某一项时把它的序号（从0开始）告诉监听器
 */
public class PopupMenuView extends LinearLayout implements View.OnClickListener {
	private static final String[] ITEMS = { "客服中心", "充值说明", "常见问题" };

	private OnPopupMenuClickListener onPopupMenuClickListener;

	public PopupMenuView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		for (int i = 0; i < ITEMS.length; i++) {
			TextView item = new TextView(context);
			// Height 0 with weight 1 splits the menu's height equally, so each of the three items
			// gets a third.
			item.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1));
			item.setText(ITEMS[i]);
			item.setTextColor(Color.BLACK);
			item.setGravity(Gravity.CENTER);
			// The boxed index is read back in onClick; changing the tag's type breaks the Integer
			// cast there.
			item.setTag(i);
			item.setOnClickListener(this);
			addView(item);
		}
	}

	public void setOnPopupMenuClickListener(OnPopupMenuClickListener listener) {
		this.onPopupMenuClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are dropped.
		if (onPopupMenuClickListener != null) {
			onPopupMenuClickListener.OnPopupMenuClicked((Integer) v.getTag());
		}
	}

	/**
	 * 菜单点击监听器
	 */
	public interface OnPopupMenuClickListener {
		public void OnPopupMenuClicked(int code);
	}
}
