/*
 * Pulls the required device_id string out of the response; if it is absent, JSONException
 * propagates and HttpRequest reports a response error.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.InitializeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析初始化结果
 */
public class InitializeResultParser implements Parser<InitializeResult> {

	@Override
	public InitializeResult parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		return new InitializeResult(json.getString("device_id"));
	}
}
