/*
 * Builds the bank-card payment panel. A pay button is pinned to the bottom, and a scroll view
 * above it holds a notice, an orange description banner, amount choices, a fixed tip line, a bank
 * list heading and a bank list image, stacked by RelativeLayout BELOW rules in that order. Picking
 * an amount reformats the banner from PaymentInfo's description template and stores the amount.
 * The pay button passes the inherited payway and that amount to the listener. init ends with
 * setAmount(100), which needs the description view it has just created.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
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

public class UnionPayView extends PaymentSubView implements
        AmountButtonGroup.OnAmountChooseListener, View.OnClickListener {

    /**
     * The ids act only as anchors for this view's RelativeLayout rules. The chain notice,
     * description, amount, tips, list title, list image depends on each id being distinct.
     */
    private static final int NOTICE_ID = 1;
    private static final int DESCRIPTION_ID = 2;
    private static final int AMOUNT_ID = 3;
    private static final int TIPS_ID = 4;
    private static final int BUTTON_ID = 5;
    private static final int BANK_LIST_TITLE = 6;
    private static final int BANK_LIST = 7;

    /**
     * Rewritten by setAmount on every amount choice, so it is kept beyond init.
     */
    private TextView description;
    private StartPayButton button;
    /**
     * Holds the amount shown in the banner; init leaves it at 100, and onClick refuses 0.
     */
    private int selectedAmount;

    /**
     * Null means a valid click is ignored.
     */
    private OnPaywayAmountChooseListener onPaywayAmountChooseListener;

    public UnionPayView(Context context, PaymentInfo paymentInfo, String payway) {
        super(context, paymentInfo, payway);
    }

    public UnionPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPaywayAmountChooseListener(
            OnPaywayAmountChooseListener onPaywayAmountChooseListener) {
        this.onPaywayAmountChooseListener = onPaywayAmountChooseListener;
    }

    @Override
    protected void init(Context context) {
        // dip5 is MetricUtil's result for 5 and serves as the spacing unit; the margins and
        // padding are multiples of it.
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
        // The scroll view fills only the height above the pay button, keeping the button visible
        // while the content scrolls.
        scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, BUTTON_ID);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        addView(scrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(paywayLayoutParams);

        // ScrollView accepts one direct child, so every content view goes into this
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
        // Orange banner for the text that setAmount fills in.
        description.setBackgroundColor(0xFFFF7C00);
        paywayContentLayout.addView(description);

        AmountButtonGroup amountButtonGroup = new AmountButtonGroupUnionPay(context);
        amountButtonGroup.setId(AMOUNT_ID);
        RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        amountButtonGroupParams.setMargins(dip5, dip5, dip5, dip5);
        amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
        amountButtonGroup.setLayoutParams(amountButtonGroupParams);
        amountButtonGroup.setPadding(dip5 * 2, dip5, dip5 * 2, dip5);
        // Amount picks return via onAmountChoose, which calls setAmount.
        amountButtonGroup.setOnAmountChooseListener(this);
        paywayContentLayout.addView(amountButtonGroup);

        TextView tips = new TextView(context);
        tips.setId(TIPS_ID);
        tips.setTextColor(0xFF996C11);
        tips.setText("温馨提示：银联每日限额为2000元");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // No top margin, so the tip sits right under the amount choices.
        tipsParams.setMargins(dip5, 0, dip5, dip5);
        tipsParams.addRule(RelativeLayout.BELOW, AMOUNT_ID);
        tips.setLayoutParams(tipsParams);
        paywayContentLayout.addView(tips);

        TextView banklistTitle = new TextView(context);
        banklistTitle.setId(BANK_LIST_TITLE);
        banklistTitle.setTextColor(Color.WHITE);
        banklistTitle.setBackgroundColor(Color.GRAY);
        banklistTitle.setText("储蓄卡支付支持以下银行的储蓄卡");
        banklistTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Wrap-content width makes the gray background cover only the heading text, not the full
        // row.
        RelativeLayout.LayoutParams banklistTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        banklistTitleParams.setMargins(dip5, dip5, dip5, dip5);
        banklistTitleParams.addRule(RelativeLayout.BELOW, TIPS_ID);
        banklistTitle.setLayoutParams(banklistTitleParams);
        banklistTitle.setPadding(dip5, dip5, dip5, dip5);
        paywayContentLayout.addView(banklistTitle);

        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // The bank list image is narrower than the screen by getDip(150), and its height follows
        // from its width. For example, if getDip(150) is 450 on a 1080 px wide screen, the image
        // is 630 px wide and 630 * 356 / 772 = 290 px high, because integer division drops the
        // remainder. Multiplying first keeps precision, since 356 / 772 alone is 0 in int math.
        int maxWidth = metrics.widthPixels - MetricUtil.getDip(context, 150);
        // keep the 772x356 aspect ratio of the bank list image
        int maxHeight = maxWidth * 356 / 772;
        ImageView imageView = new ImageView(context);
        imageView.setId(BANK_LIST);
        imageView.setImageDrawable(ResourceLoader.getBitmapDrawable("unionpay_bank_list.png"));
        // adjustViewBounds lets the view take the drawable's proportions while staying within the
        // two caps set next.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        imageViewParams.addRule(RelativeLayout.BELOW, BANK_LIST_TITLE);
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageViewParams.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(imageViewParams);
        paywayContentLayout.addView(imageView);

        // Preselecting 100 gives the banner its first text and makes the button usable straight
        // away.
        setAmount(100);
    }

    @Override
    public void onAmountChoose(int amount) {
        setAmount(amount);
    }

    private void setAmount(int amount) {
        // Substitutes five arguments into the description template: the amount, the amount times
        // the ratio, the coin name, the game name and the login account. With amount 50 and ratio
        // 10, the second argument is 500. A template whose specifiers don't fit these types makes
        // String.format throw.
        String desc = String.format(paymentInfo.getDescription(),
                amount, amount * paymentInfo.getRatio(),
                paymentInfo.getCoinName(), paymentInfo.getGameName(),
                paymentInfo.getUserInfo().getLoginAccount());
        description.setText(Html.fromHtml(desc));
        selectedAmount = amount;
    }

    @Override
    public void onClick(View view) {
        // Ignores any view other than the pay button.
        if (view == button) {
            // An amount of 0 stops the flow with a short toast instead of calling the listener.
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
