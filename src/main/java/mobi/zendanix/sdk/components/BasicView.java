/*
 * Gives subclasses one hook for building their children and one for reacting to being made
 * visible, whichever constructor is used.
 */
package mobi.zendanix.sdk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * SDK界面的基类，每个构造函数都调用init创建界面，每次设为可见时调用onShow
 */
public abstract class BasicView extends RelativeLayout {

	public BasicView(Context context) {
		super(context);
		// init runs from the constructor, before subclass field initialisers, so an override must
		// not rely on its own fields being set.
		init(context);
	}

	public BasicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BasicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 创建界面
	 */
	protected abstract void init(Context context);

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only VISIBLE triggers onShow, and setting VISIBLE again calls onShow again.
		if (visibility == VISIBLE) {
			onShow();
		}
	}

	/**
	 * 界面显示时调用
	 */
	protected void onShow() {
	}
}
