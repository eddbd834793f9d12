package mobi.zendanix.sdk.game.activity.view.payment;

/**
 * 充值卡信息输入完成监听器
 */
public interface OnCardInfoInputCompleteListener {

	/**
	 * 充值卡信息输入完成后点击支付
	 * 
	 * @param payway
	 *            支付方式
	 * @param amount
	 *            面额
	 * @param cardNumber
	 *            卡号
	 * @param cardPassword
	 *            密码
	 */
	public void onCardInfoInputComplete(String payway, int amount,
			String cardNumber, String cardPassword);
}
