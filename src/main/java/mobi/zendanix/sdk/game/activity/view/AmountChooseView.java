/*
 * Full-screen dimmed overlay where the user picks a top-up amount. The choices are ten preset
 * buttons (10 to 2000, with 100 preselected) or a numeric field for any other amount, plus cancel
 * and OK buttons. init builds the whole view tree once. onClick, onKey and onEditorAction share
 * lastButton and amount: a preset click sets amount from the button's label, while typing in the
 * field drops the preset and zeroes amount. OK checks the amount against zero and minAmount before
 * calling the OK listener, cancel only forwards to the cancel listener, and onShow clears the
 * typed field.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.components.button.OrangeRadioButton;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * Implements all three listeners itself, so every child sends clicks, key events and editor
 * actions back here, and onClick tells them apart by type or by identity.
 */
public class AmountChooseView extends BasicView implements View.OnClickListener,
		View.OnKeyListener, TextView.OnEditorActionListener {

	private OnAmountChooseOKListener onAmountChooseOKListener;

	private OnAmountChooseCancelListener onAmountChooseCancelListener;

	/**
	 * The preset currently shown as selected (selected state, white text); null once the user
	 * starts typing in otherAmount.
	 */
	private Button lastButton;

	/**
	 * Starts at 100 to match the 100 preset that init preselects; set to 0 whenever there is no
	 * usable choice, which OK treats as nothing chosen.
	 */
	private int amount = 100;

	/**
	 * Lower bound checked on OK; it stays 1 when the view is built through the constructors that
	 * take no minimum.
	 */
	private int minAmount = 1;

	private EditText otherAmount;

	private Button okButton;

	private Button cancelButton;

	/**
	 * minAmount is only read when OK is pressed, so setting it after super returns is enough.
	 */
	public AmountChooseView(Context context, int minAmount) {
		super(context);

		this.minAmount = minAmount;
	}

	public AmountChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmountChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnAmountChooseOKListener(
			OnAmountChooseOKListener onAmountChooseOKListener) {
		this.onAmountChooseOKListener = onAmountChooseOKListener;
	}

	public void setOnAmountChooseCancelListener(
			OnAmountChooseCancelListener onAmountChooseCancelListener) {
		this.onAmountChooseCancelListener = onAmountChooseCancelListener;
	}

	@Override
	protected void init(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Translucent grey fill (alpha 0x30) so the screen behind shows through dimmed.
		this.setBackgroundColor(0x30555555);
		this.setGravity(Gravity.CENTER);

		// 拦截点击，避免后面的视图获取点击事件
		this.setClickable(true);

		{
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout
					.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil
							.getDip(context, 323), MetricUtil.getDip(context,
							240)));
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setGravity(Gravity.CENTER);
			mainLayout.setBackgroundDrawable(ResourceLoader
					.getNinePatchDrawable("login_bg.9.png"));
			this.addView(mainLayout);

			{
				LinearLayout titleLayout = new LinearLayout(context);
				LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 30));
				titleLayout.setLayoutParams(titleLayoutParams);
				titleLayout.setOrientation(LinearLayout.VERTICAL);
				titleLayout.setGravity(Gravity.CENTER);
				mainLayout.addView(titleLayout);

				TextView titleView = new TextView(context);
				RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
						MetricUtil.getDip(context, 300),
						MetricUtil.getDip(context, 26));
				titleView.setLayoutParams(titleViewLayoutParams);
				titleView.setText("请选择充值的金额");
				titleView.setTextColor(Color.WHITE);
				titleView.setBackgroundDrawable(ResourceLoader
						.getNinePatchDrawable("vertical_title_bg.9.png"));
				titleView.setGravity(Gravity.CENTER);
				titleLayout.addView(titleView);
			}

			{

				// Edge buttons get no outer margin and margin2 on their inner side, and middle
				// buttons get margin1 on both sides. Four 67-dip buttons then fill the 300-dip row
				// exactly: 268 + 6 + 5 + 5 + 5 + 5 + 6 = 300.
				int margin1 = MetricUtil.getDip(context, 5);
				int margin2 = MetricUtil.getDip(context, 6);

				LinearLayout.LayoutParams leftButtonLayoutParams = new LinearLayout.LayoutParams(
						MetricUtil.getDip(context, 67),
						MetricUtil.getDip(context, 40));
				leftButtonLayoutParams.setMargins(0, margin1, margin2,
						margin1);

				LinearLayout.LayoutParams middleButtonLayoutParams = new LinearLayout.LayoutParams(
						MetricUtil.getDip(context, 67),
						MetricUtil.getDip(context, 40));
				middleButtonLayoutParams.setMargins(margin1, margin1, margin1,
						margin1);

				LinearLayout.LayoutParams rightButtonLayoutParams = new LinearLayout.LayoutParams(
						MetricUtil.getDip(context, 67),
						MetricUtil.getDip(context, 40));
				rightButtonLayoutParams.setMargins(margin2, margin1, 0,
						margin1);

				// 10，20，30，50
				{
					LinearLayout row1 = new LinearLayout(context);
					row1.setLayoutParams(new LinearLayout.LayoutParams(
							MetricUtil.getDip(context, 300),
							LayoutParams.WRAP_CONTENT));
					row1.setOrientation(LinearLayout.HORIZONTAL);
					mainLayout.addView(row1);

					// Labels are parsed on click, so each preset text must be digits followed by
					// 元.
					Button radio10 = new OrangeRadioButton(context);
					radio10.setLayoutParams(leftButtonLayoutParams);
					radio10.setText("10元");
					radio10.setTextColor(Color.BLACK);
					radio10.setOnClickListener(this);
					row1.addView(radio10);

					Button radio20 = new OrangeRadioButton(context);
					radio20.setLayoutParams(middleButtonLayoutParams);
					radio20.setText("20元");
					radio20.setTextColor(Color.BLACK);
					radio20.setOnClickListener(this);
					row1.addView(radio20);

					Button radio30 = new OrangeRadioButton(context);
					radio30.setLayoutParams(middleButtonLayoutParams);
					radio30.setText("30元");
					radio30.setTextColor(Color.BLACK);
					radio30.setOnClickListener(this);
					row1.addView(radio30);

					Button radio50 = new OrangeRadioButton(context);
					radio50.setLayoutParams(rightButtonLayoutParams);
					radio50.setText("50元");
					radio50.setTextColor(Color.BLACK);
					radio50.setOnClickListener(this);
					row1.addView(radio50);
				}

				// 100，200，300，500
				{
					LinearLayout row2 = new LinearLayout(context);
					row2.setLayoutParams(new LinearLayout.LayoutParams(
							MetricUtil.getDip(context, 300),
							LayoutParams.WRAP_CONTENT));
					row2.setOrientation(LinearLayout.HORIZONTAL);
					mainLayout.addView(row2);

					Button radio100 = new OrangeRadioButton(context);
					radio100.setLayoutParams(leftButtonLayoutParams);
					radio100.setText("100元");
					radio100.setTextColor(Color.WHITE);
					// Preselected to match the initial amount of 100; lastButton must point at it
					// so the first click on another preset can deselect it.
					radio100.setSelected(true);
					radio100.setOnClickListener(this);
					lastButton = radio100;
					row2.addView(radio100);

					Button radio200 = new OrangeRadioButton(context);
					radio200.setLayoutParams(middleButtonLayoutParams);
					radio200.setText("200元");
					radio200.setTextColor(Color.BLACK);
					radio200.setOnClickListener(this);
					row2.addView(radio200);

					Button radio300 = new OrangeRadioButton(context);
					radio300.setLayoutParams(middleButtonLayoutParams);
					radio300.setText("300元");
					radio300.setTextColor(Color.BLACK);
					radio300.setOnClickListener(this);
					row2.addView(radio300);

					Button radio500 = new OrangeRadioButton(context);
					radio500.setLayoutParams(rightButtonLayoutParams);
					radio500.setText("500元");
					radio500.setTextColor(Color.BLACK);
					radio500.setOnClickListener(this);
					row2.addView(radio500);
				}

				// 1000，2000，其他金额
				{
					LinearLayout row3 = new LinearLayout(context);
					row3.setLayoutParams(new LinearLayout.LayoutParams(
							MetricUtil.getDip(context, 300),
							LayoutParams.WRAP_CONTENT));
					row3.setOrientation(LinearLayout.HORIZONTAL);
					mainLayout.addView(row3);

					Button radio1000 = new OrangeRadioButton(context);
					radio1000.setLayoutParams(leftButtonLayoutParams);
					radio1000.setText("1000元");
					radio1000.setTextColor(Color.BLACK);
					radio1000.setOnClickListener(this);
					row3.addView(radio1000);

					Button radio2000 = new OrangeRadioButton(context);
					radio2000.setLayoutParams(middleButtonLayoutParams);
					radio2000.setText("2000元");
					radio2000.setTextColor(Color.BLACK);
					radio2000.setOnClickListener(this);
					row3.addView(radio2000);

					{
						// Replaces the last two button slots. The first two buttons use 67 + 6 + 5
						// + 67 + 5 = 150 dip, and this frame's 5 + 145 = 150 fills the rest of the
						// 300-dip row.
						FrameLayout otherAmountLayout = new FrameLayout(context);
						otherAmountLayout.setBackgroundDrawable(ResourceLoader
								.getNinePatchDrawable("edit_text.9.png"));
						LinearLayout.LayoutParams otherAmountLayoutParams = new LinearLayout.LayoutParams(
								MetricUtil.getDip(context, 145),
								MetricUtil.getDip(context, 40));
						otherAmountLayoutParams.setMargins(
								MetricUtil.getDip(context, 5),
								MetricUtil.getDip(context, 5), 0, 0);
						otherAmountLayout
								.setLayoutParams(otherAmountLayoutParams);

						{
							// Label and field overlap inside the FrameLayout: the label sits at
							// the left and the field is stacked on top of it.
							TextView otherAmountLabel = new TextView(context);
							otherAmountLabel
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.MATCH_PARENT));
							otherAmountLabel.setPadding(
									MetricUtil.getDip(context, 10), 0, 0, 0);
							otherAmountLabel.setText("其它金额:");
							otherAmountLabel.setGravity(Gravity.CENTER_VERTICAL);
							otherAmountLabel.setTextColor(Color.BLACK);
							otherAmountLayout.addView(otherAmountLabel);

							otherAmount = new EditText(context);
							otherAmount
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
							// The 75-dip left padding keeps typed digits clear of the overlapping
							// label, and right gravity places them at the far end.
							otherAmount.setPadding(
									MetricUtil.getDip(context, 75), 0,
									MetricUtil.getDip(context, 6), 0);
							otherAmount.setBackgroundColor(Color.TRANSPARENT);
							// Number class without the signed or decimal flags, so only plain
							// digits are offered; a long digit string can still exceed int range,
							// and OK reports that as a bad amount.
							otherAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
							otherAmount.setImeOptions(EditorInfo.IME_ACTION_DONE);
							otherAmount.setGravity(Gravity.CENTER_VERTICAL
									| Gravity.RIGHT);
							// Both the key listener and the editor-action listener clear the
							// preset, because typing through a soft keyboard does not always
							// produce key events.
							otherAmount.setOnKeyListener(this);
							otherAmount.setOnEditorActionListener(this);
							otherAmountLayout.addView(otherAmount);
						}

						row3.addView(otherAmountLayout);
					}
				}
			}

			// 取消、确定按钮
			{

				LinearLayout buttonLayout = new LinearLayout(context);
				LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
						MetricUtil.getDip(context, 300),
						MetricUtil.getDip(context, 35));
				buttonLayout.setLayoutParams(buttonLayoutParam);
				buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				mainLayout.addView(buttonLayout);

				cancelButton = new BlueButton(context);
				LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
						MetricUtil.getDip(context, 67),
						LayoutParams.MATCH_PARENT);
				cancelLayoutParams.setMargins(0, 0,
						MetricUtil.getDip(context, 5), 0);
				cancelButton.setLayoutParams(cancelLayoutParams);
				cancelButton.setText("取 消");
				cancelButton.setTextColor(Color.WHITE);
				cancelButton.setOnClickListener(this);
				buttonLayout.addView(cancelButton);

				// Kept in a field, like cancelButton, because onClick recognises both buttons by
				// identity.
				okButton = new GreenButton(context);
				LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(
						MetricUtil.getDip(context, 145),
						LayoutParams.MATCH_PARENT);
				okLayoutParams.setMargins(MetricUtil.getDip(context, 5), 0,
						0, 0);
				okButton.setLayoutParams(okLayoutParams);
				okButton.setText("确 定");
				okButton.setTextColor(Color.WHITE);
				okButton.setOnClickListener(this);
				buttonLayout.addView(okButton);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every OrangeRadioButton is treated as a preset. Clicking the already-selected one changes
		// nothing.
		if (v instanceof OrangeRadioButton && v != lastButton) {
			Button button = (Button) v;
			if (lastButton != null) {
				lastButton.setSelected(false);
				lastButton.setTextColor(Color.BLACK);
			}

			button.setSelected(true);
			button.setTextColor(Color.WHITE);
			lastButton = button;
			// Strips the currency suffix, so "100元" becomes "100" and is parsed to 100; a label
			// that is not a plain number leaves amount at 0, which OK rejects.
			try {
				amount = Integer.parseInt(button.getText().toString()
						.replaceAll("元", ""));
			} catch (NumberFormatException e) {
				amount = 0;
			}
		} else if (v == okButton) {

			// A non-empty field overrides any preset, even one clicked after typing, because
			// amount is overwritten here before the checks below.
			String otherAmountText = otherAmount.getText().toString();

			if (!StringUtil.isEmpty(otherAmountText)) {
				try {
					amount = Integer.parseInt(otherAmountText);
				} catch (Exception e) {
					Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT)
							.show();
					amount = 0;
					return;
				}
			}

			// The checks run in order. First, 0 means nothing was chosen, which also covers a
			// typed "0". Next comes the minimum: with minAmount 10, a typed 5 shows the minimum
			// toast. The listener runs only after both checks pass, and nothing happens when no
			// listener is set.
			if (amount == 0) {
				Toast.makeText(getContext(), "请选择充值金额！", Toast.LENGTH_SHORT)
						.show();
			} else if (amount < minAmount) {
				Toast.makeText(getContext(), "最低充值金额为" + minAmount + "元！",
						Toast.LENGTH_SHORT).show();
			} else if (onAmountChooseOKListener != null) {
				onAmountChooseOKListener.onChooseAmount(amount);
			}
		} else if (v == cancelButton) {
			if (onAmountChooseCancelListener != null) {
				onAmountChooseCancelListener.onCancelChooseAmount();
			}
		}
	}

	@Override
	protected void onShow() {
		// Clears only the text; if typing had already dropped the preset, amount stays 0 and no
		// preset is reselected, so OK asks the user to choose again.
		otherAmount.setText("");
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The first key after a preset was chosen deselects it and zeroes amount, so a preset and
		// typed input are never both the current choice; later keys find lastButton null and
		// change nothing.
		if (lastButton != null) {
			lastButton.setSelected(false);
			lastButton.setTextColor(Color.BLACK);

			lastButton = null;
			amount = 0;
		}
		// Returning false lets the EditText handle the key normally, so the digit is still typed.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Same reset as in onKey, triggered by the keyboard's Done action.
		if (lastButton != null) {
			lastButton.setSelected(false);
			lastButton.setTextColor(Color.BLACK);

			lastButton = null;
			amount = 0;
		}
		// Returning false keeps the default Done handling.
		return false;
	}

	/**
	 * Receives only an amount that passed the zero and minimum checks in onClick.
	 */
	public interface OnAmountChooseOKListener {
		public void onChooseAmount(int amount);
	}

	public interface OnAmountChooseCancelListener {
		public void onCancelChooseAmount();
	}

}
