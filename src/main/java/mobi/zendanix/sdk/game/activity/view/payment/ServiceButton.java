/*
 * A Button whose list-button images are loaded by ResourceLoader and passed to
 * Decorator.setStateImage as the normal, pressed and again normal drawables. All three
 * constructors call init right after super, so the images are set on any construction path,
 * including inflation with attributes.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

public class ServiceButton extends Button {

    public ServiceButton(Context context) {
        super(context);
        init();
    }

    public ServiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        Decorator.setStateImage(this,
                ResourceLoader.getBitmapDrawable("listbtn_normal.png"),
                ResourceLoader.getBitmapDrawable("listbtn_pressed.png"),
                ResourceLoader.getBitmapDrawable("listbtn_normal.png"));
    }
}
