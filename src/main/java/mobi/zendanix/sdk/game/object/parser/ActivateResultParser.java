/*
 * Turns activation JSON into an ActivateResult. Every key is required, so any missing field throws
 * JSONException instead of yielding a partial result.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.ActivateResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析激活结果
 */
public class ActivateResultParser implements Parser<ActivateResult> {

	@Override
	public ActivateResult parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		// Argument order must match the ActivateResult constructor; most arguments are Strings, so
		// swapping two keys still compiles.
		return new ActivateResult(json.getString("register_url"),
				json.getString("login_url"), json.getString("alipay_wap_url"),
				json.getString("payways"), json.getInt("min_amount"),
				json.getString("game_name"), json.getString("notice"),
				json.getString("description"));
	}
}
