/*
 * Full-screen overlay that adds itself to the window manager of its own context. The show flag
 * guards both directions, so a repeated show or close call is ignored.
 */
package mobi.zendanix.sdk.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 在独立窗口中盖住整个屏幕的界面基类，show添加窗口，close移除窗口。
 * 窗口类型为TYPE_TOAST，不需要Activity的窗口令牌，用Application的Context创建也能显示。
 */
public abstract class BasicWindowView extends RelativeLayout {
	/**
	 * 是否已经显示
	 */
	protected boolean show;

	public BasicWindowView(Context context) {
		super(context);
		// init runs during construction, before subclass fields are initialised.
		init(context);
	}

	public BasicWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BasicWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 创建界面
	 */
	protected abstract void init(Context context);

	/**
	 * 显示窗口
	 */
	public void show() {
		if (!show) {
			// MATCH_PARENT on both axes covers the whole screen. Flags 0 leaves the window
			// focusable and touchable, so it takes input away from what lies beneath. The
			// translucent format lets transparent parts of the view show through.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_TOAST, 0,
					PixelFormat.TRANSLUCENT);
			getWindowManager().addView(this, params);
			// The flag is set only after addView returns, so if addView throws, the view stays
			// marked hidden and onShow is not called.
			show = true;
			onShow();
		}
	}

	/**
	 * 关闭窗口
	 */
	public void close() {
		if (show) {
			getWindowManager().removeView(this);
			show = false;
			onClose();
		}
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	/**
	 * 窗口显示后调用
	 */
	protected void onShow() {
	}

	/**
	 * 窗口关闭后调用
	 */
	protected void onClose() {
	}
}
