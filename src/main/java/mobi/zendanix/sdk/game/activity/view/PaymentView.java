/*
 * Builds the full-screen payment screen in code. It has a 35dip title bar with a back button,
 * logo, title and service button, and below it a column of payway buttons beside a group of
 * per-payway sub views. The comma-separated payway list from PaymentInfo decides both which
 * buttons exist and which sub views are created, and the first entry is selected when the screen
 * opens. Choosing a button only switches the visible sub view. Amount choices and card entries
 * made inside sub views are relayed upward through this view to the listeners the owner sets. A
 * drop-down menu can be opened under the service button, and clicking an item in it hides the
 * payment content.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.PopupMenuView;
import mobi.zendanix.sdk.game.activity.ServiceActivity;
import mobi.zendanix.sdk.game.activity.view.payment.AlipayView;
import mobi.zendanix.sdk.game.activity.view.payment.AlipayWapView;
import mobi.zendanix.sdk.game.activity.view.payment.ChinaMobilePayView;
import mobi.zendanix.sdk.game.activity.view.payment.ChinaTelecomPayView;
import mobi.zendanix.sdk.game.activity.view.payment.ChinaUnicomPayView;
import mobi.zendanix.sdk.game.activity.view.payment.CreditCardPayView;
import mobi.zendanix.sdk.game.activity.view.payment.JCardPayView;
import mobi.zendanix.sdk.game.activity.view.payment.OnCardInfoInputCompleteListener;
import mobi.zendanix.sdk.game.activity.view.payment.OnPaywayAmountChooseListener;
import mobi.zendanix.sdk.game.activity.view.payment.PaymentGroupView;
import mobi.zendanix.sdk.game.activity.view.payment.PaywayButtonGroup;
import mobi.zendanix.sdk.game.activity.view.payment.ReturnButton;
import mobi.zendanix.sdk.game.activity.view.payment.ServiceButton;
import mobi.zendanix.sdk.game.activity.view.payment.UnionPayView;
import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 支付主界面
 */
@SuppressLint("ViewConstructor")
public class PaymentView extends RelativeLayout implements
		PaywayButtonGroup.OnPaywayChooseListener, OnPaywayAmountChooseListener,
		OnCardInfoInputCompleteListener, PopupMenuView.OnPopupMenuClickListener {

	/**
	 * 返回事件监听器
	 */
	public interface OnBackButtonClickListener {

		/**
		 * 返回按钮点击事件
		 */
		void onBackButtonClick();
	}

	/**
	 * Child ids that RelativeLayout rules such as RIGHT_OF and BELOW use to find siblings, so each
	 * id must be distinct within its parent.
	 */
	private final static int TITLE_ID = 1;
	private final static int BACK_BUTTON_ID = 2;
	private final static int TITLE_TEXT_ID = 3;
	private final static int SERVICE_BUTTON_ID = 4;
	private final static int PAYWAYS_ID = 5;
	private final static int PAYWAY_VIEWS_ID = 6;
	private final static int MAIN_CONTENT_SCROLL_ID = 7;
	private final static int MAIN_CONTENT_ID = 8;
	private final static int PAYMENT_CONTENT_ID = 9;

	/**
	 * Holds one sub view per recognized payway key and shows one of them at a time, chosen by key.
	 */
	private PaymentGroupView paymentGroupView;

	/**
	 * Payway keys in the order PaymentInfo gives them; index 0 is the key selected when the screen
	 * opens.
	 */
	private String[] payways;

	/**
	 * Outer listeners set by the owner; each may be null, and then the matching event from a sub
	 * view is dropped.
	 */
	private OnPaywayAmountChooseListener onPaywayAmountChooseListener;
	private PaymentInfo paymentInfo;
	private OnBackButtonClickListener onBackButtonClickListener;
	private OnCardInfoInputCompleteListener onCardInfoInputCompleteListener;
	/**
	 * Null until the first showPopupMenu call; each later call replaces it with a new window.
	 */
	PopupWindow popupMenu;

	/**
	 * Kept as a field because showPopupMenu anchors the drop-down below it.
	 */
	Button serviceButton;
	RelativeLayout paymentContentLayout;

	/**
	 * 支付主界面
	 * 
	 * @param context
	 *            上下文
	 */
	public PaymentView(Context context, PaymentInfo paymentInfo) {
		super(context);
		this.paymentInfo = paymentInfo;
		// For example "creditcard,jcard" gives two keys. Entries are not trimmed, so "a, b" yields
		// " b", which matches no sub view type. A null payway string fails here with a
		// NullPointerException.
		this.payways = paymentInfo.getPayways().split(",");
		// init reads both fields set above, so it must run after them.
		init(context);
	}

	public PaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置支付充值额度选择监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setOnPaywayAmountChooseListener(
			OnPaywayAmountChooseListener listener) {
		this.onPaywayAmountChooseListener = listener;
	}

	/**
	 * 设置充值卡信息输入完成监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setOnCardInfoInputCompleteListener(
			OnCardInfoInputCompleteListener listener) {
		this.onCardInfoInputCompleteListener = listener;
	}

	/**
	 * 设置返回按钮点击事件
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setOnBackButtonClickListener(OnBackButtonClickListener listener) {
		this.onBackButtonClickListener = listener;
	}

	private void init(Context context) {
		// 设置为全屏
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(TITLE_ID);

		// The title bar spans the width at 35dip tall; its children are placed inside it by
		// RelativeLayout rules.
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 35));

		titleLayout.setLayoutParams(params);
		titleLayout.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("bg_titlebar.png"));

		ReturnButton backButton = new ReturnButton(context);
		backButton.setId(BACK_BUTTON_ID);
		LayoutParams backButtonLayoutParams = new LayoutParams(
				MetricUtil.getDip(context, 55), MetricUtil.getDip(context, 30));

		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		backButtonLayoutParams
				.setMargins(MetricUtil.getDip(context, 5), 0, 0, 0);

		backButton.setLayoutParams(backButtonLayoutParams);
		// A back click is forwarded only when an owner listener is set; otherwise the click does
		// nothing.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackButtonClickListener != null) {
					onBackButtonClickListener.onBackButtonClick();
				}
			}
		});
		titleLayout.addView(backButton);

		serviceButton = new ServiceButton(context);
		serviceButton.setId(SERVICE_BUTTON_ID);
		LayoutParams serviceButtonLayoutParams = new LayoutParams(
				MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30));
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		serviceButtonLayoutParams.setMargins(0, 0,
				MetricUtil.getDip(context, 5), 0);
		serviceButton.setLayoutParams(serviceButtonLayoutParams);
		serviceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the service screen directly from this view's context, so no owner listener
				// is told about it.
				Intent intent = new Intent(getContext(), ServiceActivity.class);
				getContext().startActivity(intent);
			}
		});
		titleLayout.addView(serviceButton);

		final LinearLayout title = new LinearLayout(context);
		title.setId(TITLE_TEXT_ID);

		RelativeLayout.LayoutParams titleTextLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title block sits between the back and service buttons, so both ids must already be
		// set on siblings in titleLayout.
		titleTextLayout.addRule(RelativeLayout.RIGHT_OF, BACK_BUTTON_ID);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF,
				SERVICE_BUTTON_ID);
		titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(titleTextLayout);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER);
		titleLayout.addView(title);

		ImageView logo = new ImageView(context);
		logo.setLayoutParams(new LayoutParams(MetricUtil.getDip(context, 58),
				MetricUtil.getDip(context, 20)));
		logo.setImageDrawable(ResourceLoader.getBitmapDrawable("logo.png"));
		title.addView(logo);

		TextView titleText = new TextView(context);
		titleText.setText("支付");
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(MetricUtil.getDip(context, 5), 0, 0, 0);

		titleText.setLayoutParams(titleTextParams);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		title.addView(titleText);

		this.addView(titleLayout);

		paymentContentLayout = new RelativeLayout(context);
		paymentContentLayout.setId(PAYMENT_CONTENT_ID);
		RelativeLayout.LayoutParams paymentLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The content area fills the space below the title bar by pointing at TITLE_ID, a sibling
		// in this view.
		paymentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		paymentContentLayout.setLayoutParams(paymentLayoutParams);
		this.addView(paymentContentLayout);

		RelativeLayout mainContent = new RelativeLayout(context);
		mainContent.setId(MAIN_CONTENT_ID);
		RelativeLayout.LayoutParams mainContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainContent.setLayoutParams(mainContentParams);
		paymentContentLayout.addView(mainContent);

		// The button group gets the whole key array, so a button can exist for a key that has no
		// matching sub view.
		PaywayButtonGroup paywayButtonGroup = new PaywayButtonGroup(context, payways);
		paywayButtonGroup.setId(PAYWAYS_ID);
		RelativeLayout.LayoutParams paywayButtonGroupParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		paywayButtonGroupParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paywayButtonGroup.setLayoutParams(paywayButtonGroupParams);
		paywayButtonGroup.setOnPaywayChooseListener(this);
		mainContent.addView(paywayButtonGroup);

		paymentGroupView = new PaymentGroupView(context);
		paymentGroupView.setId(PAYWAY_VIEWS_ID);
		// The sub view area has a fixed height of 600dip and sits to the right of the button
		// group.
		RelativeLayout.LayoutParams payviewGroupParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 600));
		payviewGroupParams.addRule(RelativeLayout.RIGHT_OF, PAYWAYS_ID);
		paymentGroupView.setLayoutParams(payviewGroupParams);
		mainContent.addView(paymentGroupView);

		// Maps each known key to its sub view type. Amount-based views report back through
		// onChoosePaywayAmount, and card-input views report through onCardInfoInputComplete, both
		// on this object. Keys that match no branch are skipped without error.
		for (String payway : payways) {
			if ("creditcard".equals(payway)) {
				CreditCardPayView view = new CreditCardPayView(context,
						paymentInfo, payway);
				view.setOnPaywayAmountChooseListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("unionpay".equals(payway)) {
				UnionPayView view = new UnionPayView(context, paymentInfo,
						payway);
				view.setOnPaywayAmountChooseListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("qrpay".equals(payway)) {
				mobi.zendanix.sdk.game.activity.view.payment.QRPayView view = new mobi.zendanix.sdk.game.activity.view.payment.QRPayView(
						context, paymentInfo, payway);
				view.setOnPaywayAmountChooseListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("alipay".equals(payway)) {
				AlipayView view = new AlipayView(context, paymentInfo,
						payway);
				view.setOnPaywayAmountChooseListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("alipay_wap".equals(payway)) {
				AlipayWapView view = new AlipayWapView(context, paymentInfo, payway);
				view.setOnPaywayAmountChooseListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("china_mobile".equals(payway)) {
				ChinaMobilePayView view = new ChinaMobilePayView(context,
						paymentInfo, payway);
				view.setOnCardInfoInputCompleteListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("china_unicom".equals(payway)) {
				ChinaUnicomPayView view = new ChinaUnicomPayView(context,
						paymentInfo, payway);
				view.setOnCardInfoInputCompleteListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("china_telecom".equals(payway)) {
				ChinaTelecomPayView view = new ChinaTelecomPayView(context,
						paymentInfo, payway);
				view.setOnCardInfoInputCompleteListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			} else if ("jcard".equals(payway)) {
				JCardPayView view = new JCardPayView(context,
						paymentInfo, payway);
				view.setOnCardInfoInputCompleteListener(this);
				paymentGroupView.addPaymentSubView(payway, view);
			}
		}

		// Preselects the first key on both widgets so the highlighted button and the shown sub
		// view agree. This needs at least one entry: a list made only of commas splits to an empty
		// array, and this index then throws.
		paywayButtonGroup.setSelectedButton(payways[0]);
		paymentGroupView.showPaymentSubView(payways[0]);
	}

	@Override
	public void onChoosePayway(String payway) {
		// Only switches which sub view is visible; choosing a button raises no payment event.
		paymentGroupView.showPaymentSubView(payway);
	}

	@Override
	public void onChoosePaywayAmount(String payway, int amount) {
		// Relays the payway key and amount chosen in a sub view unchanged to the owner.
		if (onPaywayAmountChooseListener != null) {
			onPaywayAmountChooseListener.onChoosePaywayAmount(payway, amount);
		}
	}

	@Override
	public void onCardInfoInputComplete(String payway, int amount,
			String cardNumber, String cardPassword) {
		// Passes the card number and password through unchanged, or drops them when no listener is
		// set.
		if (onCardInfoInputCompleteListener != null) {
			onCardInfoInputCompleteListener.onCardInfoInputComplete(payway,
					amount, cardNumber, cardPassword);
		}
	}

	/**
	 * Must be called after the screen is built, because the window is anchored below
	 * serviceButton. Each call creates a new 100x120dip window and overwrites popupMenu.
	 */
	public void showPopupMenu() {
		popupMenu = new PopupWindow(getContext());
		popupMenu.setHeight(MetricUtil.getDip(getContext(), 120));
		popupMenu.setWidth(MetricUtil.getDip(getContext(), 100));
		final PopupMenuView menuView = new PopupMenuView(getContext());
		menuView.setOnPopupMenuClickListener(this);
		popupMenu.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("drop_down.9.png"));
		popupMenu.setContentView(menuView);
		popupMenu.setFocusable(true);
		popupMenu.setAnimationStyle(android.R.style.Animation_Toast);
		popupMenu.showAsDropDown(serviceButton);
	}

	@Override
	public void OnPopupMenuClicked(int code) {
		// Dismisses the most recent popupMenu, so showPopupMenu must have run first. The code
		// argument is not read: any item hides the whole area below the title bar, while the title
		// bar stays visible.
		popupMenu.dismiss();
		paymentContentLayout.setVisibility(View.INVISIBLE);
	}
}
