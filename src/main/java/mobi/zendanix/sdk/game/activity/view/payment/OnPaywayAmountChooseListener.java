package mobi.zendanix.sdk.game.activity.view.payment;

/**
 * 支付方式和充值额度选择监听器
 */
public interface OnPaywayAmountChooseListener {

	/**
	 * 选定支付方式和充值额度后点击支付
	 * 
	 * @param payway
	 *            支付方式
	 * @param amount
	 *            充值额度
	 */
	public void onChoosePaywayAmount(String payway, int amount);
}
