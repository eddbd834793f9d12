/*
 * Holds the payment info and payway for one payway's panel and hands the building to init. Only
 * the three-argument constructor sets the fields and calls init. The two inflation constructors do
 * neither, which leaves both fields null and the panel without children.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.game.object.PaymentInfo;

/**
 * 支付方式界面的基类，每种支付方式一个
 * @see PaymentGroupView
 * 
 */
public abstract class PaymentSubView extends RelativeLayout {
	protected PaymentInfo paymentInfo;
	protected String payway;

	/**
	 * The fields are set before init runs, so init can read the payment info and the payway.
	 */
	public PaymentSubView(Context context, PaymentInfo paymentInfo,
			String payway) {
		super(context);
		this.paymentInfo = paymentInfo;
		this.payway = payway;
		init(context);
	}

	public PaymentSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentSubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 创建界面
	 * 
	 * @param context
	 *            上下文
	 */
	protected abstract void init(Context context);
}
