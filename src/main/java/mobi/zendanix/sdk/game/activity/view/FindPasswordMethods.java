/*
 * Fixed-size panel that shows two ways to recover a password: a tappable web link, and a tappable
 * support mail link under a contact heading. It also has a title bar with a back button and an
 * acknowledge button. init stacks the children in a RelativeLayout by chaining BELOW rules through
 * the integer IDs declared at the top. Both buttons go through onClick, which reports to one
 * listener which button was pressed; the links are handled by their text views.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

public class FindPasswordMethods extends BasicView implements View.OnClickListener {
	/**
	 * Each BELOW rule anchors to the ID above it, giving the order title bar, method one title,
	 * method one content, method two title, method two content, OK button; the IDs only need to be
	 * distinct within mainLayout.
	 */
	private final int ID_TITLE_LAYOUT = 1;

	private final int ID_METHOD_ONE_TITLE = 2;

	private final int ID_METHOD_ONE_CONTENT = 3;

	private final int ID_METHOD_TWO_TITLE = 4;

	private final int ID_METHOD_TWO_CONTENT = 5;

	private final int ID_BUTTON_OK = 6;

	/**
	 * Codes passed to the listener; they only tell the two buttons apart.
	 */
	public static final int CODE_OK_BUTTON = 1;

	public static final int CODE_RETURN_BUTTON = 2;

	private OnFindPasswordMethodsClickListener onFindPasswordMethodsClickListener;

	private Button backButton;
	
	private Button okButton;
	
	private SpannableString getPSWbyWeb;

	public FindPasswordMethods(Context context) {
		super(context);
	}

	public FindPasswordMethods(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPasswordMethods(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnFindPasswordMethodsClickListener(
			OnFindPasswordMethodsClickListener onFindPasswordMethodsClickListener) {
		this.onFindPasswordMethodsClickListener = onFindPasswordMethodsClickListener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, both button clicks are ignored, as are clicks from any other view.
		if (onFindPasswordMethodsClickListener != null) {
			if (v == okButton) {
				onFindPasswordMethodsClickListener
						.OnFindPasswordMethodsClicked(CODE_OK_BUTTON);
			} else if (v == backButton) {
				onFindPasswordMethodsClickListener
						.OnFindPasswordMethodsClicked(CODE_RETURN_BUTTON);
			}
		}
	}

	public interface OnFindPasswordMethodsClickListener {
		public void OnFindPasswordMethodsClicked(int buttonCode);
	}

	@Override
	protected void init(Context context) {

		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);

		{
			RelativeLayout mainLayout = new RelativeLayout(context);
			mainLayout
					.setLayoutParams(new RelativeLayout.LayoutParams(MetricUtil
							.getDip(context, 320), MetricUtil.getDip(context,
							220)));
			mainLayout.setBackgroundDrawable(ResourceLoader
					.getNinePatchDrawable("login_bg.9.png"));
			mainLayout.setGravity(Gravity.CENTER);
			this.addView(mainLayout);

			// Base spacing unit. Titles are indented by 4× (20 dip) and contents by 6× (30 dip),
			// so each content line sits under its title.
			int margin = MetricUtil.getDip(context, 5);

			{
				// 标题
				RelativeLayout titleLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
						MetricUtil.getDip(context, 280),
						MetricUtil.getDip(context, 35));
				titleLayoutParams.setMargins(0, margin, 0, margin);
				titleLayout.setLayoutParams(titleLayoutParams);
				// This ID is what methodOneTitle's BELOW rule refers to.
				titleLayout.setId(ID_TITLE_LAYOUT);
				mainLayout.addView(titleLayout);

				{
					// 返回按钮
					backButton = new Button(context);
					backButton.setBackgroundDrawable(ResourceLoader
							.getBitmapDrawable("findpassword_return.png"));
					RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							MetricUtil.getDip(context, 30));
					// The back button is pinned to the left edge, while the title text is centred
					// over the whole bar whatever the button's width.
					backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					backButtonLayoutParams
							.addRule(RelativeLayout.CENTER_VERTICAL);
					backButton.setLayoutParams(backButtonLayoutParams);
					backButton.setOnClickListener(this);
					titleLayout.addView(backButton);

					// 标题内容
					TextView titleText = new TextView(context);
					RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					titleText.setLayoutParams(titleTextParams);
					titleText.setText("找回密码");
					titleText.setTextColor(Color.RED);
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					titleLayout.addView(titleText);
				}

			}

			// 方式1
			{
				TextView methodOneTitle = new TextView(context);
				RelativeLayout.LayoutParams methodOneTitleParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				methodOneTitleParams.setMargins(margin * 4, margin, margin,
						margin);
				methodOneTitleParams.addRule(
						RelativeLayout.BELOW,
						ID_TITLE_LAYOUT);
				methodOneTitle.setLayoutParams(methodOneTitleParams);
				methodOneTitle.setText("1.您可以通过手机或电脑");
				methodOneTitle.setId(ID_METHOD_ONE_TITLE);
				// Bold comes from the paint's fake-bold flag rather than a bold typeface; method
				// two's title does the same.
				TextPaint tp = methodOneTitle.getPaint(); 
				tp.setFakeBoldText(true); 
				mainLayout.addView(methodOneTitle);

				getPSWbyWeb = new SpannableString("访问www.sdkportal.example找回密码");
				// The gray colour covers the whole string.
				getPSWbyWeb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, getPSWbyWeb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The link runs from index 2 to length − 4, skipping the two-character lead-in and
				// the four-character closing phrase so only the site name is tappable. The offsets
				// depend on the exact wording and must be recomputed if it changes.
				getPSWbyWeb.setSpan(new URLSpan("http://www.sdkportal.example"), 2, getPSWbyWeb.length()-4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				TextView methodOneContent = new TextView(context);
				RelativeLayout.LayoutParams methodOneContentParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				methodOneContentParams.setMargins(margin * 6, margin, margin,
						margin);
				methodOneContentParams.addRule(RelativeLayout.BELOW,
						ID_METHOD_ONE_TITLE);
				methodOneContent.setLayoutParams(methodOneContentParams);
				methodOneContent.setText(getPSWbyWeb);
				methodOneContent.setId(ID_METHOD_ONE_CONTENT);
				// LinkMovementMethod makes the URLSpan respond to taps; without it the span is
				// only coloured text.
				methodOneContent.setMovementMethod(LinkMovementMethod.getInstance());
				mainLayout.addView(methodOneContent);
			}

			// 方式2
			{
				TextView methodTwoTitle = new TextView(context);
				RelativeLayout.LayoutParams methodTwoTitleParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				methodTwoTitleParams.setMargins(margin * 4, margin, margin,
						margin);
				methodTwoTitleParams.addRule(
						RelativeLayout.BELOW,
						ID_METHOD_ONE_CONTENT);
				methodTwoTitle.setLayoutParams(methodTwoTitleParams);
				methodTwoTitle.setText("2.您也可以通过以下方式联系我们");
				methodTwoTitle.setId(ID_METHOD_TWO_TITLE);
				methodTwoTitle.getPaint().setFakeBoldText(true);
				mainLayout.addView(methodTwoTitle);

				SpannableString serviceEMail = new SpannableString("客服邮箱:service@sdkportal.example");
				serviceEMail.setSpan(new ForegroundColorSpan(Color.GRAY), 0, serviceEMail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Starts at index 5 to skip the four-character label and its colon, so only the
				// mailbox is linked; the whole line stays grey from the span above.
				serviceEMail.setSpan(new URLSpan("mailto:service@sdkportal.example"), 5, serviceEMail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				
				TextView methodTwoContent = new TextView(context);
				RelativeLayout.LayoutParams methodTwoContentParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				methodTwoContentParams.setMargins(margin * 6, margin,
						margin * 2, margin);
				methodTwoContentParams.addRule(
						RelativeLayout.BELOW,
						ID_METHOD_TWO_TITLE);
				methodTwoContent.setLayoutParams(methodTwoContentParams);
				methodTwoContent.setText(serviceEMail);
				methodTwoContent.setId(ID_METHOD_TWO_CONTENT);
				// Needed here too so the mailto span opens on tap.
				methodTwoContent.setMovementMethod(LinkMovementMethod.getInstance());
				mainLayout.addView(methodTwoContent);
			}

			// 确定按钮
			{
				// Acknowledge button; pressing it reports CODE_OK_BUTTON through onClick.
				okButton = new StartPayButton(context);
				RelativeLayout.LayoutParams returnButtonParams = new RelativeLayout.LayoutParams(
						MetricUtil.getDip(context, 280),
						MetricUtil.getDip(context, 35));
				returnButtonParams.setMargins(0, margin, 0, margin);
				// Anchors below the support line, ending the BELOW chain.
				returnButtonParams.addRule(
						RelativeLayout.BELOW,
						ID_METHOD_TWO_CONTENT);
				okButton.setLayoutParams(returnButtonParams);
				okButton.setOnClickListener(this);
				okButton.setText("知道了");
				mainLayout.addView(okButton);
			}
		}
	}

}
