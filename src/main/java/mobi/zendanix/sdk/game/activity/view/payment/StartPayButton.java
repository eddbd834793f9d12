/*
 * A Button with white text whose background images are loaded by ResourceLoader and passed to
 * Decorator.setStateImage as the normal, pressed and again normal drawables. All three
 * constructors call init right after super, so the text color and images are set on any
 * construction path, including inflation from XML.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.Decorator;

public class StartPayButton extends Button {

    public StartPayButton(Context context) {
        super(context);
        init();
    }

    public StartPayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartPayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setTextColor(Color.WHITE);
        Decorator.setStateImage(this,
                ResourceLoader.getBitmapDrawable("start_pay_button_normal.png"),
                ResourceLoader.getBitmapDrawable("start_pay_button_pressed.png"),
                ResourceLoader.getBitmapDrawable("start_pay_button_normal.png"));
    }
}
