/*
 * Shows a full-screen white page with a title bar above a WebView, whose content is loaded through
 * loadUrl. The title bar has a back button on the left and a service button on the right. Between
 * them sit a logo and a title text that starts as a fixed label and is replaced by each loaded
 * page's title. Links clicked inside the page load in the same WebView. Pressing back only
 * notifies the listener set through setOnBackButtonClickListener; the view itself neither closes
 * nor navigates.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.game.activity.view.payment.ReturnButton;
import mobi.zendanix.sdk.game.activity.view.payment.ServiceButton;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

public class ServiceView extends RelativeLayout {
	/**
	 * These ids let the RelativeLayout rules below refer to sibling views, so each must be unique
	 * within this view's tree.
	 */
	private static final int TITLE_ID = 1;
	private static final int BACK_BUTTON_ID = 2;
	private static final int TITLE_TEXT_ID = 3;
	private static final int SERVICE_BUTTON_ID = 4;
	private static final int WEBVIEW_ID = 5;

	private WebView webView;
	private TextView titleText;

	/**
	 * Optional; while it is null, the back button does nothing.
	 */
	private OnBackButtonClickListener onBackButtonClickListener;

	public ServiceView(Context context) {
		super(context);
		init(context);
	}

	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnBackButtonClickListener(OnBackButtonClickListener listener) {
		onBackButtonClickListener = listener;
	}

	/**
	 * Called from every constructor, so webView and titleText are always set once construction
	 * finishes.
	 */
	private void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.WHITE);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(TITLE_ID);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(context, 35));
		titleLayout.setLayoutParams(params);

		titleLayout.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("bg_titlebar.png"));

		Button backButton = new ReturnButton(context);
		backButton.setId(BACK_BUTTON_ID);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 55), MetricUtil.getDip(context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(MetricUtil.getDip(context, 5), 0, 0,
				0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onBackButtonClickListener != null) {
					onBackButtonClickListener.onBackButtonClick();
				}
			}
		});
		titleLayout.addView(backButton);

		Button serviceButton = new ServiceButton(context);
		serviceButton.setId(SERVICE_BUTTON_ID);
		RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30));
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		serviceButtonLayoutParams.setMargins(0, 0,
				MetricUtil.getDip(context, 5), 0);
		serviceButton.setLayoutParams(serviceButtonLayoutParams);
		titleLayout.addView(serviceButton);

		LinearLayout title = new LinearLayout(context);
		title.setId(TITLE_TEXT_ID);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the title group between the two buttons, which relies on the ids given to them
		// above.
		titleTextLayout.addRule(RelativeLayout.RIGHT_OF, BACK_BUTTON_ID);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF, SERVICE_BUTTON_ID);
		titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(titleTextLayout);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER);
		titleLayout.addView(title);

		ImageView logo = new ImageView(context);
		logo.setLayoutParams(new RelativeLayout.LayoutParams(MetricUtil
				.getDip(context, 58), MetricUtil.getDip(context, 20)));
		logo.setImageDrawable(ResourceLoader.getBitmapDrawable("logo.png"));
		title.addView(logo);

		titleText = new TextView(context);
		titleText.setText("客服中心");
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(MetricUtil.getDip(context, 5), 0, 0, 0);
		titleText.setLayoutParams(titleTextParams);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		title.addView(titleText);

		addView(titleLayout);

		webView = new WebView(context);
		webView.setId(WEBVIEW_ID);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Places the WebView under the 35 dp title bar; the rule relies on titleLayout carrying
		// TITLE_ID.
		webViewParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		webView.setLayoutParams(webViewParams);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Replaces the initial label with the finished page's title, so the bar follows
				// whichever page is shown.
				titleText.setText(view.getTitle());
			}
		});
		addView(webView);
	}

	/**
	 * The null check always passes after construction, because every constructor runs init.
	 */
	public void loadUrl(String url) {
		if (webView != null)
			webView.loadUrl(url);
	}

	/**
	 * Notified each time the title bar's back button is pressed.
	 */
	public static interface OnBackButtonClickListener {
		public void onBackButtonClick();
	}
}
