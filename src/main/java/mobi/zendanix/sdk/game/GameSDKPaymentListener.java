package mobi.zendanix.sdk.game;

/**
 * 支付结果监听器，由游戏实现
 */
public interface GameSDKPaymentListener {

	/**
	 * 支付信息已提交
	 */
	public void onPayFinished();

	/**
	 * 用户取消支付
	 */
	public void onPayCancelled();
}
