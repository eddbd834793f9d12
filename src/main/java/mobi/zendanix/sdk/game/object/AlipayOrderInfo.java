/*
 * Holds the order text, the signature and the signature type, filled by AlipayOrderInfoParser from
 * the server's response; the three values are stored as received.
 */
package mobi.zendanix.sdk.game.object;

/**
 * 服务器签名后的支付宝订单
 */
public class AlipayOrderInfo {
	private String orderInfo;
	private String sign;
	private String signType;

	public AlipayOrderInfo(String orderInfo, String sign, String signType) {
		this.orderInfo = orderInfo;
		this.sign = sign;
		this.signType = signType;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getSign() {
		return sign;
	}

	public String getSignType() {
		return signType;
	}
}
