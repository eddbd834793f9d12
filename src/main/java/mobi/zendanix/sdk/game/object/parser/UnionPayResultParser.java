/*
 * Requires an integer code and reads xml with optString, so a response without xml yields an empty
 * string, not an exception.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.UnionPayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析银联下单结果，失败时可以没有xml
 */
public class UnionPayResultParser implements Parser<UnionPayResult> {

	@Override
	public UnionPayResult parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		return new UnionPayResult(json.getInt("code"), json.optString("xml"));
	}
}
