/*
 * Stacks one payment sub view per payway in a FrameLayout and shows at most one at a time through
 * these methods: addPaymentSubView registers a view and hides it, and showPaymentSubView reveals
 * the requested view and hides the one recorded in lastView.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付SubView的容器
 * @see PaymentSubView
 * 
 */
public class PaymentGroupView extends FrameLayout {

	private Map<String, PaymentSubView> viewMap = new HashMap<String, PaymentSubView>();
	private PaymentSubView lastView;
	
	public PaymentGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PaymentGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentGroupView(Context context) {
		super(context);
	}

	public void addPaymentSubView(String payway, PaymentSubView subView){
		viewMap.put(payway, subView);
		subView.setVisibility(View.GONE);
		addView(subView);
	}
	
	public void showPaymentSubView(String payway){
		PaymentSubView subView = viewMap.get(payway);
		// An unknown payway, or the one already shown, changes nothing.
		if (subView != null && subView != lastView){
			subView.setVisibility(View.VISIBLE);
			if (lastView != null){
				lastView.setVisibility(View.INVISIBLE);
			}
			lastView = subView;
		}
	}
}
