/*
 * Reads order_info, sign and sign_type, all required. A missing key throws JSONException, which
 * HttpRequest reports as a bad response.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.AlipayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付宝订单签名结果
 */
public class AlipayOrderInfoParser implements Parser<AlipayOrderInfo> {

	@Override
	public AlipayOrderInfo parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		return new AlipayOrderInfo(json.getString("order_info"),
				json.getString("sign"), json.getString("sign_type"));
	}
}
