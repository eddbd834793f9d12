/*
 * A Button with a fixed label and one nine-patch image given for all three states, so its
 * background never changes with state.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

/**
 * 标题上返回按钮
 */
public class TitleBackButton extends Button {

	public TitleBackButton(Context context) {
		super(context);
		init();
	}

	public TitleBackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TitleBackButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		// init runs after super has applied any XML attributes, so this label always replaces a
		// text set in layout XML.
		setText("返回");
		Decorator.setStateImage(this, ResourceLoader.getNinePatchDrawable("title_back.9.png"),
				ResourceLoader.getNinePatchDrawable("title_back.9.png"), ResourceLoader.getNinePatchDrawable("title_back.9.png"));
	}

}
