/*
 * Plain view whose only content is a bitmap from ResourceLoader, named by the image argument and
 * set as its background.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.view.View;

import mobi.zendanix.sdk.resource.ResourceLoader;

/**
 * 全屏背景图片
 */
public class BackgroundView extends View {

	public BackgroundView(Activity context, String image) {
		super(context);
		setBackgroundDrawable(ResourceLoader.getBitmapDrawable(image));
	}
}
