/*
 * Pairs a result code with order data. UnionPayResultParser builds it, and xml is an empty string
 * rather than null when the response has none.
 */
package mobi.zendanix.sdk.game.object;

/**
 * 银联下单结果，code为1时xml为交给银联插件的订单数据
 */
public class UnionPayResult {
	private int code;
	private String xml;

	public UnionPayResult(int code, String xml) {
		this.code = code;
		this.xml = xml;
	}

	public int getCode() {
		return code;
	}

	public String getXml() {
		return xml;
	}
}
