/*
 * Returns an empty result once the text parses and holds an integer code. The code's value is
 * never examined, so any code counts as submitted.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.QRPayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析扫码支付提交结果
 */
public class QRPayResultParser implements Parser<QRPayResult> {

	@Override
	public QRPayResult parse(String text) throws JSONException {
		// 只需确认应答是提交结果
		new JSONObject(text).getInt("code");
		return new QRPayResult();
	}
}
