/*
 * Only result is required. optString gives empty strings for a missing message or login_account,
 * so {"result":0} yields result 0 with both strings empty.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录、注册结果，失败时可以没有帐号
 */
public class UserInfoParser implements Parser<UserInfo> {

	@Override
	public UserInfo parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		return new UserInfo(json.getInt("result"), json.optString("message"),
				json.optString("login_account"));
	}
}
