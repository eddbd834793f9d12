/*
 * Full-screen page that shows payment web content: a vertical layout with a 35dip title bar
 * holding a back button and title text, above a WebView. The WebView starts on about:blank with
 * JavaScript enabled, and the owner loads the actual page through getWebView. Links open inside
 * the same WebView, and each finished page replaces the title text with the page's own title. Back
 * clicks go to the PaymentView.OnBackButtonClickListener set by the owner, if one is set.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.button.TitleBackButton;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 支付网页
 */
public class PaymentWebView extends LinearLayout {
	private WebView webView;
	private PaymentView.OnBackButtonClickListener onBackButtonClickListener;
	private TextView titleView;

	public PaymentWebView(Context context) {
		super(context);
		init(context);
	}

	public PaymentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(VERTICAL);
		
		LinearLayout titleLayout = new LinearLayout(context);

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 35));

		titleLayout.setLayoutParams(params);
		titleLayout.setOrientation(HORIZONTAL);
		titleLayout.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("vertical_title_bg.9.png"));
		
		this.addView(titleLayout);
		
		// The back button is 46x35dip, matching the title bar's height.
		Button backButton = new TitleBackButton(context);
		backButton.setLayoutParams(new LayoutParams(MetricUtil.getDip(context, 46), MetricUtil.getDip(context, 35)));
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onBackButtonClickListener != null) {
					onBackButtonClickListener.onBackButtonClick();
				}
			}
		});
		titleLayout.addView(backButton);
		

		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF, backButton.getId());
		titleView.setLayoutParams(titleTextLayout);
		// Placeholder text shown until the first page finishes loading.
		titleView.setText("支付中，请稍候...");
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		
		titleLayout.addView(titleView);
		
		
		webView = new WebView(context);
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after each finished page, including the initial about:blank, so the
				// placeholder is replaced as soon as that blank page finishes.
				titleView.setText(view.getTitle());
			}
		});
		// Starts empty; content arrives only when callers load it through getWebView.
		webView.loadUrl("about:blank");
		this.addView(webView);
	}

	/**
	 * 获取网页视图
	 * 
	 * @return 网页视图
	 */
	public WebView getWebView() {
		// Returns the same WebView for the view's whole life; callers load the payment URL into
		// it.
		return webView;
	}


	/**
	 * 设置返回按钮点击事件
	 * 
	 * @param listener
	 */
	public void setOnBackButtonClickListener(PaymentView.OnBackButtonClickListener listener) {
		this.onBackButtonClickListener = listener;
	}
	
}
