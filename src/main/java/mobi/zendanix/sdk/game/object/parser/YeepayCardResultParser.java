/*
 * Requires an integer code. message is optional and becomes an empty string when absent, so a bare
 * {"code":1} parses as accepted with no message.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.YeepayCardResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析充值卡提交结果
 */
public class YeepayCardResultParser implements Parser<YeepayCardResult> {

	@Override
	public YeepayCardResult parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		return new YeepayCardResult(json.getInt("code"),
				json.optString("message"));
	}
}
