/*
 * Builds a payment panel with a pay button pinned to the bottom and, in the scrollable space above
 * it, a notice, an orange description banner, a row of amount choices and a tips image. Whenever
 * an amount is chosen, the description text is rebuilt from PaymentInfo's format string, and that
 * amount is kept in selectedAmount. A click on the pay button hands the inherited payway and the
 * kept amount to the registered listener. setAmount needs the description view, so init creates it
 * first and calls setAmount(100) as its last step.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

public class QRPayView extends PaymentSubView implements
        AmountButtonGroup.OnAmountChooseListener, View.OnClickListener {

    /**
     * These ids serve only as anchors for the RelativeLayout rules in this panel, so they must be
     * distinct among the views they name.
     */
    private static final int NOTICE_ID = 1;
    private static final int DESCRIPTION_ID = 2;
    private static final int AMOUNT_ID = 3;
    private static final int BUTTON_ID = 4;
    private static final int IMAGE_ID = 5;

    /**
     * Kept as a field because setAmount rewrites its text after init returns.
     */
    private TextView description;
    private StartPayButton button;
    /**
     * Holds the amount last passed to setAmount: 100 after init, and onClick treats 0 as no
     * choice.
     */
    private int selectedAmount;

    /**
     * May stay null, in which case a valid click does nothing.
     */
    private OnPaywayAmountChooseListener onPaywayAmountChooseListener;

    public QRPayView(Context context, PaymentInfo paymentInfo, String payway) {
        super(context, paymentInfo, payway);
    }

    public QRPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPaywayAmountChooseListener(
            OnPaywayAmountChooseListener onPaywayAmountChooseListener) {
        this.onPaywayAmountChooseListener = onPaywayAmountChooseListener;
    }

    @Override
    protected void init(Context context) {
        // Sizes come from MetricUtil.getDip, and dip5, its result for 5, is the base unit for the
        // margins and padding below.
        int dip5 = MetricUtil.getDip(context, 5);
        button = new StartPayButton(context);
        button.setId(BUTTON_ID);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                MetricUtil.getDip(context, 220),
                MetricUtil.getDip(context, 50));
        buttonParams.setMargins(dip5, dip5, dip5, dip5);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        button.setLayoutParams(buttonParams);
        button.setText("立即支付");
        button.setOnClickListener(this);
        addView(button);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Limits the scroll area to the space above the bottom-pinned button, so long content
        // scrolls instead of covering it.
        scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, BUTTON_ID);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        addView(scrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(paywayLayoutParams);

        // A ScrollView takes a single child, so all content views go into this inner
        // RelativeLayout.
        scrollView.addView(paywayContentLayout);

        TextView notice = new TextView(context);
        notice.setId(NOTICE_ID);
        RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        noticeParams.setMargins(dip5, dip5, dip5, dip5);
        notice.setLayoutParams(noticeParams);
        notice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        notice.setText(Html.fromHtml(paymentInfo.getNotice()));
        paywayContentLayout.addView(notice);

        description = new TextView(context);
        description.setId(DESCRIPTION_ID);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.setMargins(dip5 * 2, dip5, dip5 * 2, dip5);
        descriptionParams.addRule(RelativeLayout.BELOW, NOTICE_ID);
        description.setPadding(dip5 * 2, dip5 * 2, dip5 * 2, dip5 * 2);
        description.setLayoutParams(descriptionParams);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        description.setBackgroundColor(0xFFFF7C00);
        paywayContentLayout.addView(description);

        AmountButtonGroup amountButtonGroup = new AmountButtonGroupUnionPay(context);
        amountButtonGroup.setId(AMOUNT_ID);
        RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        amountButtonGroupParams.setMargins(dip5, dip5, dip5, dip5);
        amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
        amountButtonGroup.setLayoutParams(amountButtonGroupParams);
        amountButtonGroup.setPadding(dip5 * 2, dip5, dip5 * 2, dip5);
        // Amount picks come back through onAmountChoose, which reformats the description.
        amountButtonGroup.setOnAmountChooseListener(this);
        paywayContentLayout.addView(amountButtonGroup);

        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // The image is narrower than the screen by getDip(150), and its height is derived from its
        // width. For example, if getDip(150) is 450 on a 1080 px wide screen, the image is 630 px
        // wide and 630 * 600 / 1010 = 374 px high. Multiplying before dividing matters, since 600
        // / 1010 alone is 0 in int arithmetic.
        int maxWidth = metrics.widthPixels - MetricUtil.getDip(context, 150);
        // keep the 1010x600 aspect ratio of the tips image
        int maxHeight = maxWidth * 600 / 1010;
        ImageView imageView = new ImageView(context);
        imageView.setId(IMAGE_ID);
        imageView.setImageDrawable(ResourceLoader.getBitmapDrawable("qrpay_tips.jpg"));
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        imageLayoutParams.addRule(RelativeLayout.BELOW, AMOUNT_ID);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(imageLayoutParams);
        // With adjustViewBounds, the view may shrink to the drawable's own proportions within the
        // maxWidth and maxHeight caps.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        paywayContentLayout.addView(imageView);

        // Preselects 100 so the banner has text and the button works without a tap on the amount
        // group.
        setAmount(100);
    }

    @Override
    public void onAmountChoose(int amount) {
        setAmount(amount);
    }

    private void setAmount(int amount) {
        // Fills the description format with, in order, the amount, the amount times the ratio, the
        // coin name, the game name and the login account. For example, amount 100 with ratio 10
        // passes 1000 as the second argument. The format's specifiers must fit these argument
        // types, or String.format throws.
        String desc = String.format(paymentInfo.getDescription(),
                amount, amount * paymentInfo.getRatio(),
                paymentInfo.getCoinName(), paymentInfo.getGameName(),
                paymentInfo.getUserInfo().getLoginAccount());
        description.setText(Html.fromHtml(desc));
        selectedAmount = amount;
    }

    @Override
    public void onClick(View view) {
        if (view == button) {
            // A zero amount only shows a short toast asking for a denomination, and the listener
            // is not called.
            if (selectedAmount == 0) {
                Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (onPaywayAmountChooseListener != null) {
                    onPaywayAmountChooseListener.onChoosePaywayAmount(payway,
                            selectedAmount);
                }
            }
        }
    }
}
